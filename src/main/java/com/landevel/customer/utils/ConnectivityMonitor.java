/*
 * Tracks network connectivity for a lifecycle owner and reports each change as a boolean to a
 * NetworkStatusCallback. The constructor builds the platform listener and then attaches itself to
 * the owner's lifecycle. ON_START registers the listener and ON_STOP removes it, so events flow
 * only between those two. On API 24 and up it uses a NetworkRequest with a
 * ConnectivityManager.NetworkCallback; below that it uses a BroadcastReceiver for
 * CONNECTIVITY_ACTION. The static isConnected gives a one-off answer with the same rule that the
 * callback path applies when a network is lost.
 */
package com.landevel.customer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class ConnectivityMonitor implements LifecycleObserver {
    /**
     * networkCallback and networkRequest are only built on API 24 and up and stay null below it,
     * where only networkReceiver is used.
     */
    ConnectivityManager.NetworkCallback networkCallback;
    ConnectivityManager connectivityManager;
    NetworkStatusCallback callback;
    LifecycleOwner lifecycleOwner;
    /**
     * Kept so that onStart and onStop register and unregister the receiver on the same Context.
     */
    Context context;
    NetworkRequest networkRequest;
    /**
     * Returns true when the active network has the internet capability or any of the cellular,
     * Wi-Fi, Ethernet or VPN transports. Having any one is enough, so a Wi-Fi network without
     * internet access still counts as connected. Below API 24 it falls back to NetworkInfo being
     * connected or connecting.
     */
    public static boolean  isConnected(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
        Network network  =  connectivityManager.getActiveNetwork();
        NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
        if (network==null){
            return  false;
        }else{
            boolean netInternet  = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            Log.d("TAG", "lastInternetConnectionCheck: netInternet "+netInternet);

            boolean transportCellular = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            Log.d("TAG", "lastInternetConnectionCheck: transportCellular "+transportCellular);
            boolean transportWifi = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            Log.d("TAG", "lastInternetConnectionCheck: transportWifi "+transportWifi);
            boolean transportEthernet = nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
            Log.d("TAG", "lastInternetConnectionCheck: transportEthernet "+transportEthernet);
            boolean transportVpn = nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            Log.d("TAG", "lastInternetConnectionCheck: transportVpn "+transportVpn);
            if (netInternet || transportWifi || transportCellular || transportEthernet || transportVpn){
Log.d("TAG", "lastInternetConnectionCheck: "+true);

                return  true;
            }else{
                Log.d("TAG", "lastInternetConnectionCheck: "+false);

                return  false;
            }
        }

    }
        else {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }
    }

    /**
     * The owner's lifecycle decides when listening starts and stops, so the caller never registers
     * or unregisters anything itself.
     */
    public ConnectivityMonitor(Context context, LifecycleOwner lifecycleOwner,NetworkStatusCallback callback) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
        connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Must come before addObserver: adding an observer to a lifecycle that is already started
        // dispatches ON_START at once, and onStart needs networkRequest and networkCallback to
        // exist.
        setupCallbacks();
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Paired with ON_STOP in onStop, so each registration is undone exactly once per start/stop
     * cycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        // The callback first gets the isDefaultNetworkActive value at once, before any change
        // event arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Get the connection status immediately
            toggleConnectionState(connectivityManager.isDefaultNetworkActive());

            // Register Network Callback to detect connection changes

            connectivityManager.registerNetworkCallback(networkRequest,
                    networkCallback);

        } else {

            // Let's monitor android connectivity action string
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, intentFilter);

        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        // Must take the same SDK branch as onStart so the object registered there is the one
        // unregistered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } else {
            context.unregisterReceiver(networkReceiver);
        }
    }
    /**
     * A field initializer runs before the constructor body, so this receiver exists on every API
     * level, but it is only registered below API 24.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
// Broadcasts without extras are ignored. A missing NetworkInfo counts as disconnected, and
// connecting counts as connected.
if (intent.getExtras()!=null) {
    NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
    boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
    callback.onNetworkChange(isConnected);
}        }};

    /**
     * Every connectivity path reports through here. Network callbacks registered without a Handler
     * run on a ConnectivityManager worker thread, while the pre-24 receiver runs on the main
     * thread, so onNetworkChange may be called on either.
     */
    private void toggleConnectionState(boolean hasConnection) {
    callback.onNetworkChange(hasConnection);
    }

    private void setupCallbacks() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Asks for networks with the internet capability over any one of the listed
            // transports; the transport types are alternatives, not all required.
            networkRequest =
                    new NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                            .build();

            networkCallback =
                    new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            // Only logs, so a change in capabilities alone never reaches the
                            // NetworkStatusCallback.
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            Log.d("TAG", "onCapabilitiesChanged: ");

                        }
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            Log.d("TAG", "onAvailable: ");
                            // Reports true whenever any matching network appears, without looking
                            // at which network is the default.
                            toggleConnectionState(true);

                        }

                        // A lost network reports the state of the active network, which may be
                        // another matching one.
                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            Log.d("TAG", "onLost: ");
                            lastInternetConnectionCheck();

                        }

// Same rule as isConnected, but it pushes the answer to the callback instead of returning it. For
// example, when Wi-Fi is lost while cellular becomes the active network, the cellular transport
// makes this report true; when no network remains, getActiveNetwork is null and false is reported.
private void lastInternetConnectionCheck(){
    Network network  =  connectivityManager.getActiveNetwork();
    NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
    if (network==null){
        toggleConnectionState(false);
    }else{
        boolean netInternet  = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Log.d("TAG", "lastInternetConnectionCheck: netInternet "+netInternet);
        boolean transportCellular = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        Log.d("TAG", "lastInternetConnectionCheck: transportCellular "+transportCellular);
        boolean transportWifi = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        Log.d("TAG", "lastInternetConnectionCheck: transportWifi "+transportWifi);
        boolean transportEthernet = nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        Log.d("TAG", "lastInternetConnectionCheck: transportEthernet "+transportEthernet);
        boolean transportVpn = nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        Log.d("TAG", "lastInternetConnectionCheck: transportVpn "+transportVpn);
        if (netInternet || transportWifi || transportCellular || transportEthernet || transportVpn){

            Log.d("TAG", "lastInternetConnectionCheck: "+true);

            toggleConnectionState(true);
        }else{
            Log.d("TAG", "lastInternetConnectionCheck: "+false);

            toggleConnectionState(false);
        }
    }

}
                    };
        }
    }

    /**
     * Implemented by the owner of the monitor; it receives both the first state at start and every
     * later change.
     */
    public interface NetworkStatusCallback {
        void onNetworkChange(boolean isConnected);
    }
}
