/*
 * Holds four fixed int arrays in the nested StyleableIds class as public static final fields, so
 * every reference reads the same array instances.
 */
package com.talvetix.tortoise;

public final class ResourceIds {

	public static final class StyleableIds {
		public static final int[] attrsFirst = new int[] {
				2130771981, 2130771982, 2130771983, 2130771984, 2130771985,
				2130771986, 2130771987, 2130771988, 2130771989, 2130771990 };
		public static final int[] attrsSecond = new int[] {
			2130771976};
		public static final int[] attrsThird = new int[] {
				2130771968, 2130771969, 2130771970, 2130771971,
				2130771972, 2130771973, 2130771974, 2130771975
		};
		public static final int[] attrsFourth = new int[] {
				16842948, 2130771977, 2130771978,
				2130771979, 2130771980};
	}
}
