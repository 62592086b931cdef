/*
 * Looks up a street address for a latitude and longitude away from the main thread with RxJava,
 * and hands the first match's first address line and locality to a Callback. The Geocoder call
 * runs on the io scheduler, and both callback methods run on the Android main thread because of
 * observeOn. The returned Disposable lets the caller stop delivery.
 */
package com.landevel.customer.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AsyncGeocoder {

    private final Geocoder geocoder;

    public AsyncGeocoder(Context context) {
        this.geocoder = new Geocoder(context);

    }

    /**
     * Asks the Geocoder for at most one result, so the callback only ever sees the first match.
     * Dispose the returned Disposable when the caller goes away so no callback arrives afterwards.
     */
    public Disposable reverseGeocode(double latitude, double longitude, Callback callback) {
        return  Observable
                .fromCallable(()-> {
                    try {
                        return    geocoder.getFromLocation(latitude,longitude,1);

                    }catch (Exception e){
                            Log.d( "throwable, from catch",new Gson().toJson(e));
                        e.printStackTrace();
                        return false;

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(found ->
                              {
                                  Log.d("result,",new Gson().toJson(found));

                Address address = ((List<Address>)found).get(0);
                callback.success(address.getAddressLine(0),address.getLocality());
        },throwable -> {
            Log.d("throwable,",new Gson().toJson(throwable));

            callback.failure(throwable);
        });
        }
    /**
     * Implemented by the caller; success gets the address line at index 0 and the locality of the
     * first match, and failure gets any error raised in the stream.
     */
    public interface Callback {

        void success(String addressLine,String locality);

        void failure(Throwable throwable);
    }}
