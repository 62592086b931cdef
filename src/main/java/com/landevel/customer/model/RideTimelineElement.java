package com.landevel.customer.model;

/**
 * One entry of a ride's history in the realtime database (rides/{key}/rideHistory).
 */
public class RideTimelineElement {
    private String baseFare;
    private String status;
    private String createdOn;
    private String historyContent;

    public RideTimelineElement() {
    }

    public String getBaseFare() { return baseFare; }
    public void setBaseFare(String baseFare) { this.baseFare = baseFare; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getCreatedOn() { return createdOn; }
    public void setCreatedOn(String createdOn) { this.createdOn = createdOn; }

    public String getHistoryContent() { return historyContent; }
    public void setHistoryContent(String historyContent) { this.historyContent = historyContent; }
}
