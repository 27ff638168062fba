package com.application.zomato.bake.prototype.activities;

/** Told once GlobalData holds the restaurant, to build the screen from it. */
public interface IDataCallback {
    void setupView();
}
