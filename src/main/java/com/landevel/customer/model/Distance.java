/*
 * Gson model for a distance reply: origin and destination address lists plus rows. Each row holds
 * elements with a distance, a duration and a per-element status.
 */
package com.landevel.customer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Distance {
    //root class
    @SerializedName("destination_addresses")
    public List<String> destinationAddress;

    @SerializedName("origin_addresses")
    public List<String> originAddress;

    @SerializedName("rows")
    public List<Row> rows;

    @SerializedName("status")
    public String status;


    public class Row{
        @SerializedName("elements")
        public List<Element> elements;
    }



    /**
     * The element status is kept apart from the root status, so a single pair can fail while the
     * overall reply still succeeds.
     */
    public class Element{
        @SerializedName("distance")
        public Dist distance;
        @SerializedName("duration")
        public Duration duration;
        @SerializedName("status")
        public String elementStatus;
    }

    /**
     * Each measure pairs display text with a numeric value; the Long stays null when its key is
     * absent.
     */
    public class Dist{
        @SerializedName("text")
        public String distanceText;
        @SerializedName("value")
        public Long value;
    }

    public class Duration{
        @SerializedName("text")
        public String durationText;
        @SerializedName("value")
        public Long value;
    }

}
