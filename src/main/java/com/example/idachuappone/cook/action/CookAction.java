package com.example.idachuappone.cook.action;

import com.example.idachuappone.cook.entity.CookResult;

public class CookAction {

	/**
	 * Null when the cook takes orders, else the message to show instead of the cook.
	 */
	public String isCookService(CookResult cook) {
		return "1".equals(cook.getStatus()) ? null : "该厨师暂停接单";
	}
}
