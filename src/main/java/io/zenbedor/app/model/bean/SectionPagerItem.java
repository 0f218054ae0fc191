/*
 * A mutable holder for one pager section: a name, an image resource id, an optional count and a
 * selection flag. newsNumber and isSelected are boxed, so they may be null. After the no-arg
 * constructor both are null and imageId is 0, and callers that unbox getIsSelected or
 * getNewsNumber must check for null first.
 */
package io.zenbedor.app.model.bean;

public class SectionPagerItem {
    private String name;
    private int imageId;
    private Integer newsNumber;
    private Boolean isSelected;

    public SectionPagerItem(String name, int imageId, Integer newsNumber, Boolean isSelected) {
        this.name = name;
        this.imageId = imageId;
        this.newsNumber = newsNumber;
        this.isSelected = isSelected;
    }

    public SectionPagerItem() {
    }

    public int getImageId() {
        return imageId;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public String getName() {
        return name;
    }

    public Integer getNewsNumber() {
        return newsNumber;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setIsSelected(Boolean selected) {
        isSelected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewsNumber(Integer newsNumber) {
        this.newsNumber = newsNumber;
    }
}
