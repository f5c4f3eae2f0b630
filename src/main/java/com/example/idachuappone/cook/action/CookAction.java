/*
 * Returns null when the cook takes orders (status "1"); otherwise it returns the refusal message.
 */
package com.example.idachuappone.cook.action;

import com.example.idachuappone.cook.entity.CookResult;

public class CookAction {

	public String isCookService(CookResult cook) {
		return "1".equals(cook.getStatus()) ? null : "该厨师暂停接单";
	}
}
