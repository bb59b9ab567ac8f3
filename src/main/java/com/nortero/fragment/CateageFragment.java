/*
 * Passes its request parameters and Uri to BaseHomeFragment. The empty public constructor is what
 * Android needs to recreate the fragment.
 */
package com.nortero.fragment;

import android.net.Uri;

import java.util.Map;

/**
 * 分类和专场的商品列表.
 */
public class CateageFragment extends BaseHomeFragment {

	public CateageFragment() {
	}

	public CateageFragment(Map<String, String> requestParm, Uri uri) {
		super(requestParm, uri);
	}
}
