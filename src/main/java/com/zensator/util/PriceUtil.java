/*
 * Two stateless price helpers: a fare that depends on distance and an income share, both returned
 * as strings.
 */
package com.zensator.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtil {

    /**
     * 根据路程,动态基价
     *
     * @param mileage
     * @param basicPrice
     * @return
     */
    public static String TimePrice(double mileage, int basicPrice) {
        String price = "";

        // Below 8 the base price comes back unchanged. From 8 up, 2 is added per unit past 8 and
        // the result is rounded half up; for example, 10.3 with 20 gives 24.6, returned as "25".
        if (mileage < 8) {
            price = basicPrice + "";
        } else {
            double range = (mileage - 8);
            BigDecimal bigDecimal = new BigDecimal(range * 2 + basicPrice);
            bigDecimal = bigDecimal.setScale(0, RoundingMode.HALF_UP);
            price = bigDecimal.toString();
        }
        return price;
    }

    /**
     * 收益计算
     *
     * @param money
     * @param rate
     * @return
     */

    public static String getIncome(String money, String rate) {
        String result = "0.0";
        // This multiplier applies when rate is empty, so money "100" yields "80.0". Any input that
        // cannot be parsed returns "0.0".
        float totalPrices = 0.8f;
        if (ToolsUtil.isEmpty(money)) return "0.0";
        float price = 0;
        try {
            if (!ToolsUtil.isEmpty(rate)) {
                totalPrices = Float.parseFloat(rate);//要给百分之几
            }
            price = Float.parseFloat(money);
            price = price * totalPrices;
            price = price * 100 / 100;
            result = String.valueOf(price);
        } catch (Exception e) {
        }
        return result;
    }

}
