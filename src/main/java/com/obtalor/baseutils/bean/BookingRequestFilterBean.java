/*
 * Carries a set of filter choices: ids with their display labels for property type and publish
 * status, a start and end promotion time, and a type id. Every field is a nullable String with a
 * plain getter and setter. Nothing pairs an id with its label, so callers must set both.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing fields or methods alters the derived
 * id and breaks older serialized copies.
 */
public class BookingRequestFilterBean implements Serializable {


    private String propertyTypeId;

    /**
     * The range bounds are unvalidated strings, and nothing checks that start precedes end.
     */
    private String promotionTimeEnd;
    private String promotionTimeStart;
    private String publishStatusId;
    private String propertyTypeLabel;
    private String publishStatusLabel;
    private String typeId;

    public String getPromotionTimeEnd() {
        return promotionTimeEnd;
    }

    public String getPromotionTimeStart() {
        return promotionTimeStart;
    }

    public String getPropertyTypeId() {
        return propertyTypeId;
    }

    public String getPropertyTypeLabel() {
        return propertyTypeLabel;
    }

    public String getPublishStatusId() {
        return publishStatusId;
    }

    public String getPublishStatusLabel() {
        return publishStatusLabel;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setPromotionTimeEnd(String promotionTimeEnd) {
        this.promotionTimeEnd = promotionTimeEnd;
    }

    public void setPromotionTimeStart(String promotionTimeStart) {
        this.promotionTimeStart = promotionTimeStart;
    }

    public void setPropertyTypeId(String propertyTypeId) {
        this.propertyTypeId = propertyTypeId;
    }

    public void setPropertyTypeLabel(String propertyTypeLabel) {
        this.propertyTypeLabel = propertyTypeLabel;
    }

    public void setPublishStatusId(String publishStatusId) {
        this.publishStatusId = publishStatusId;
    }

    public void setPublishStatusLabel(String publishStatusLabel) {
        this.publishStatusLabel = publishStatusLabel;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
