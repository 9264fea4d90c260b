/*
 * Fixes the ride screen's car type at 2 and its speType at 0 by overriding the hooks of
 * RideActivity.
 */
package cn.sinata.zbuser.activity.travel;

/**
 * 专车
 */
public class SpecialCarActivity extends RideActivity {

    @Override
    protected int carType() {
        return 2;
    }

    /** 舒适型 */
    @Override
    protected int speType() {
        return 0;
    }
}
