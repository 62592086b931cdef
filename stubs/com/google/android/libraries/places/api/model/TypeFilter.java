// Stand-in for the Places SDK's TypeFilter (Places can't be had here).
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ESTABLISHMENT
}
