/*
 * Wraps the one menu Page at each position of a menu's page list.
 */
package com.application.zomato.bake.prototype.data.models.menu;

public class PageContainer {

    private Page page;

    public Page getPage() {
        return page;
    }
}
