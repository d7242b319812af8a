/*
 * Keeps one row of the PRODUCT table, which ProductDao writes and reads through the full
 * constructor, getters and setters. It also works out the price shown to the current user.
 * getRealPrice reads the user's role and rating from the App singleton on every call, so the same
 * product can price differently once that configuration changes; nothing is cached here.
 */
package com.ralmefen.star.model.entity.db;

import com.ralmefen.star.view.app.App;

public class Product {

    /**
     * Primary key, stored in column _id. ProductDao sets it to the SQLite row id after an insert,
     * and as a primitive it reads 0 until set.
     */
    public long id;

    //名称
    public String name;

    //描述
    public String desp;

    //缩略图
    public String thumbnailLargeUrl;

    //缩略图
    public String thumbnailSmallUrl;

    //价格
    public double price;

    public double discountAmount;

    public double discountPrice;

    /**
     * getRealPrice picks among the three spokesman prices and the three agent prices by a rating
     * of 0, 1 or 2, in that order.
     */
    public double spokesmanPrice1;

    public double spokesmanPrice2;

    public double spokesmanPrice3;

    public double agentPrice1;

    public double agentPrice2;

    public double agentPrice3;

    public int cnt;

    /**
     * Argument order follows column order 0 to 14, which ProductDao.readEntity relies on when it
     * builds a Product positionally. Swapping two parameters of the same type would compile and
     * silently mix up values.
     */
    public Product(long id, String name, String desp, String thumbnailLargeUrl, String thumbnailSmallUrl,
                   double price, double discountAmount, double discountPrice, double spokesmanPrice1,
                   double spokesmanPrice2,
                   double spokesmanPrice3, double agentPrice1, double agentPrice2, double agentPrice3, int cnt) {
        this.id = id;
        this.name = name;
        this.desp = desp;
        this.thumbnailLargeUrl = thumbnailLargeUrl;
        this.thumbnailSmallUrl = thumbnailSmallUrl;
        this.price = price;
        this.discountAmount = discountAmount;
        this.discountPrice = discountPrice;
        this.spokesmanPrice1 = spokesmanPrice1;
        this.spokesmanPrice2 = spokesmanPrice2;
        this.spokesmanPrice3 = spokesmanPrice3;
        this.agentPrice1 = agentPrice1;
        this.agentPrice2 = agentPrice2;
        this.agentPrice3 = agentPrice3;
        this.cnt = cnt;
    }

    /**
     * Leaves strings null and numbers 0, to be filled through the setters.
     */
    public Product() {
    }

    public long getId() {
        return id;
    }

    /**
     * ProductDao.updateKeyAfterInsert calls this with the new row id.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getThumbnailLargeUrl() {
        return thumbnailLargeUrl;
    }

    public void setThumbnailLargeUrl(String thumbnailLargeUrl) {
        this.thumbnailLargeUrl = thumbnailLargeUrl;
    }

    public String getThumbnailSmallUrl() {
        return thumbnailSmallUrl;
    }

    public void setThumbnailSmallUrl(String thumbnailSmallUrl) {
        this.thumbnailSmallUrl = thumbnailSmallUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getSpokesmanPrice1() {
        return spokesmanPrice1;
    }

    public void setSpokesmanPrice1(double spokesmanPrice1) {
        this.spokesmanPrice1 = spokesmanPrice1;
    }

    public double getSpokesmanPrice2() {
        return spokesmanPrice2;
    }

    public void setSpokesmanPrice2(double spokesmanPrice2) {
        this.spokesmanPrice2 = spokesmanPrice2;
    }

    public double getSpokesmanPrice3() {
        return spokesmanPrice3;
    }

    public void setSpokesmanPrice3(double spokesmanPrice3) {
        this.spokesmanPrice3 = spokesmanPrice3;
    }

    public double getAgentPrice1() {
        return agentPrice1;
    }

    public void setAgentPrice1(double agentPrice1) {
        this.agentPrice1 = agentPrice1;
    }

    public double getAgentPrice2() {
        return agentPrice2;
    }

    public void setAgentPrice2(double agentPrice2) {
        this.agentPrice2 = agentPrice2;
    }

    public double getAgentPrice3() {
        return agentPrice3;
    }

    public void setAgentPrice3(double agentPrice3) {
        this.agentPrice3 = agentPrice3;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Spokesman is checked before agent, so a user flagged as both gets a spokesman price when
     * that rating is 0, 1 or 2. A rating outside that range does not end the search; it falls
     * through to the agent check and then to discountPrice. For example, spokesman rating 1 gives
     * spokesmanPrice2, spokesman rating 4 with agent rating 0 gives agentPrice1, and neither role
     * gives discountPrice. price itself is never returned.
     */
    public double getRealPrice() {
        if (App.getInstance().getUserConfig().isSpokesman()) {
            int rating = App.getInstance().getUserConfig().getSpokesmanRating();
            if (rating == 0) {
                return spokesmanPrice1;
            } else if (rating == 1) {
                return spokesmanPrice2;
            } else if (rating == 2) {
                return spokesmanPrice3;
            }
        }

        // Reached by users who are not spokesmen and by spokesmen whose rating matched no branch
        // above.
        if (App.getInstance().getUserConfig().isAgent()) {
            int rating = App.getInstance().getUserConfig().getAgentRating();
            if (rating == 0) {
                return agentPrice1;
            } else if (rating == 1) {
                return agentPrice2;
            } else if (rating == 2) {
                return agentPrice3;
            }
        }

        return discountPrice;
    }
}
