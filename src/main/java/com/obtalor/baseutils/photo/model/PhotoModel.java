package com.obtalor.baseutils.photo.model;

import java.util.Objects;

/**
 * A picture in the selector grid; equal when the paths are equal. The blank one (no path) is
 * the camera tile.
 */
public class PhotoModel {
    private String originalPath;
    private boolean checked;

    public PhotoModel() {
    }

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoModel && Objects.equals(originalPath, ((PhotoModel) o).originalPath);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(originalPath);
    }
}
