/*
 * Holds one navigation drawer entry: a title, an Integer image value and a count of new events.
 * The count starts at 0 unless the three-argument constructor passes another value, which may be
 * null.
 */
package io.zenbedor.app.model.bean;

public class DrawerListItem {
    private Integer newEvents = 0;
    private String title;
    private Integer image;

    public DrawerListItem() {

    }

    public DrawerListItem(Integer newEvents, String title, Integer image) {
        this.newEvents = newEvents;
        this.title = title;
        this.image = image;
    }

    public Integer getNewEvents() {
        return newEvents;
    }

    public void setNewEvents(Integer newEvents) {
        this.newEvents = newEvents;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getImage() {
        return image;
    }

    public void setImage(Integer image) {
        this.image = image;
    }
}
