/*
 * Holder of a service's string id, two int values for its name and icon, and a set-up flag. All
 * four are set in the constructor, read through getters, and have no setters.
 */
package io.zenbedor.app.model;

public class ServiceItem {
    private String serviceId;
    private int serviceName;
    private int serviceIcon;
    private boolean serviceSetUp;

    public ServiceItem(String serviceId, int serviceName, int serviceIcon, boolean serviceSetUp) {
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.serviceIcon = serviceIcon;
        this.serviceSetUp = serviceSetUp;
    }

    public int getServiceIcon() {
        return serviceIcon;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getServiceName() {
        return serviceName;
    }

    public boolean isServiceSetUp() {
        return serviceSetUp;
    }

}
