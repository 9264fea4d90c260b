/*
 * Sets RideActivity's car type to 3, which picks its title and request type.
 */
package cn.sinata.zbuser.activity.travel;

/**
 * 代驾
 */
public class DesignatedDriverActivity extends RideActivity {

    @Override
    protected int carType() {
        return 3;
    }
}
