/*
 * Holds a raw map and a raw list as public fields, without methods.
 */
package com.fenberex.app.zensator.domain;

import java.util.List;
import java.util.Map;

public class BalanceDetailInfo {

	public Map detailMap;
	public List detailList;

}
