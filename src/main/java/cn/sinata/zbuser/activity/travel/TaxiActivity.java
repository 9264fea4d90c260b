/*
 * The same ride screen as RideActivity, with the car type fixed at 1.
 */
package cn.sinata.zbuser.activity.travel;

/**
 * 出租车
 */
public class TaxiActivity extends RideActivity {

    @Override
    protected int carType() {
        return 1;
    }
}
