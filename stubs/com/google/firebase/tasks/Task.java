// Stand-in for the Task type of com.google.firebase.tasks (not served for Android): geofire-common
// 2.3.1 was compiled against it as the result of DatabaseReference.setValue(value, priority), and
// GeoFire drops that result unread. The write it stands for is complete when it is returned.
package com.google.firebase.tasks;

public class Task<T> {
}
