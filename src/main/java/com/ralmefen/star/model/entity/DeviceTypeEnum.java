/*
 * Lists device models and derives one from a device id string.
 */
package com.ralmefen.star.model.entity;

public enum DeviceTypeEnum {
	D208, D209, N1, N2, N3, N4, N5, GT019, G12000mAh, G6000mAh, D900, N4G5k, N4G30k, None;

	/**
	 * Checks in order: characters 1 to 3 for 208, 209 or 900, then the prefixes 601–605, 35778408
	 * and 201, and otherwise returns None. The id "6030000001717" has "030" at 1–3 and starts with
	 * "603", so it gives N3. Only D208, D209, D900, N1–N5, N4G5k, GT019 and None can come out of
	 * this method.
	 */
	public static DeviceTypeEnum fromValue(String value) {
		// substring(1, 4) needs a non-null value of at least four characters; anything shorter
		// throws StringIndexOutOfBoundsException before any prefix test runs.
		if (value.substring(1, 4).equals("208"))
			return DeviceTypeEnum.D208;
		else if (value.substring(1, 4).equals("209"))
			return DeviceTypeEnum.D209;
		else if (value.substring(1, 4).equals("900"))
			return DeviceTypeEnum.D900;
		else if (value.startsWith("601"))
			return DeviceTypeEnum.N1;
		else if (value.startsWith("602"))
			return DeviceTypeEnum.N2;
		else if (value.startsWith("603"))
			return DeviceTypeEnum.N3;
		else if (value.startsWith("604"))
			return DeviceTypeEnum.N4;
		else if (value.startsWith("605"))
			return DeviceTypeEnum.N5;
		else if (value.startsWith("35778408"))
			return DeviceTypeEnum.N4G5k;
		else if (value.startsWith("201"))
			return DeviceTypeEnum.GT019;
		else
			return DeviceTypeEnum.None;
	}
}
