/*
 * Orders strings with String.compareTo, except that "#" sorts before and "@" after every other
 * string.
 */
package com.welbebex.brezze.widget;

import java.util.Comparator;

/****
 * 按照字典顺序排序
 */
public class PinyinComparator implements Comparator<String> {

	@Override
	public int compare(String left, String right) {

		if(left.equals("@")	|| right.equals("#"))
			return 1;

		if(left.equals("#") || right.equals("@"))
			return -1;


		return left.compareTo(right);
	}

}
