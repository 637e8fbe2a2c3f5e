/*
 * Gson model for one content category. It maps the category_id and category_name JSON fields onto
 * immutable fields, with the id kept as a string.
 */
package com.lanvefen;

import com.google.gson.annotations.SerializedName;

public final class Category {
    @SerializedName("category_id")
    private final String categoryId;
    @SerializedName("category_name")
    private final String categoryName;

    public Category(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
