/*
 * Wraps a fixed-size table that is built once in the constructor and then applied, through the
 * inherited initTable and applyTable, to arrays of exactly the same size.
 */
package com.edu.android.daliketang.audiofollow.record.wave;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 固定长度的波表，处理的数据长度须与波表长度一致
 *
 */

public class WaveTable extends WaveTableBase {
	public static ChangeQuickRedirect changeQuickRedirect;
	private double[] table;
	private int size;
	public double length;

	public WaveTable(int n) {
		size = n;
		length = n;
		if (table == null || table.length != size * 2 + 15)
			table = new double[size * 2 + 15];
		initTable(size, table);
	}

	public void setData(double[] data) {
		// When PatchProxy reports the call as supported, the table is not applied at all.
		if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3503).isSupported) {
			return;
		}
		// For example, a WaveTable(512) rejects any array whose length is not 512.
		if (data.length != size) {
			throw new IllegalArgumentException("The length of data can not match that of the wavetable");
		}
		applyTable(size, data, table);
	}

}
