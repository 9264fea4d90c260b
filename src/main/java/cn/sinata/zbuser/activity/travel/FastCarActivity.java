/*
 * Sets RideActivity's car type to 0, which picks its title and request type.
 */
package cn.sinata.zbuser.activity.travel;

/**
 * 快车
 */
public class FastCarActivity extends RideActivity {

    @Override
    protected int carType() {
        return 0;
    }
}
