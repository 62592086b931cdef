package com.landevel.customer.model;

/**
 * One place suggestion of the search: its place id, its name and the city line under it.
 */
public class SearchPlace {
    public String placeId;
    public String placeName;
    public String cityName;
}
