/*
 * Shows a company's shop page in a WebView. onCreateView reads the area record from the host
 * activity's intent and sends its item number to HttpCommon.getNtAloneInfo. When the reply
 * arrives, the callback loads the returned shopurl. The view is returned before the request
 * finishes, so the page fills in later through the webView field.
 */
package vallanor.change.num.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrenix.entity.ResponseVallanorAloneInfo;
import com.elrenix.entity.VallaNorAloneInfo;
import com.elrenix.entity.VallaNorNumber;
import com.elrenix.entity.VallanorAreaInfo;
import com.elrenix.http.HttpCommon;
import com.elrenix.http.IResult;
import com.main.GuoGuoVallaNor.R;

/**
 * 企业商城: the shop page of the company that the activity was started with ("mVallaNorEntity").
 * Its address (shopurl) comes from the company's own record (getNtAloneInfo).
 */
public class CompanyShopFragment extends Fragment {

	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kfragment_companyshop, container, false);
		webView = (WebView) view.findViewById(R.id.webview);
		// JavaScript is off by default in a WebView, so pages that rely on scripts would not run
		// without this.
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, link taps would be handed to another app instead of loading in
		// this view.
		webView.setWebViewClient(new WebViewClient());
		Intent intent = getActivity().getIntent();
		// The host activity must have been started with this extra; without extras this line
		// throws a NullPointerException.
		VallanorAreaInfo mVallaNorNumber = (VallanorAreaInfo) intent.getExtras().getSerializable("mVallaNorEntity");
		VallaNorNumber nTuNumber = new VallaNorNumber();
		// Only the item number is copied into the request object.
		nTuNumber.setVallanor_num(mVallaNorNumber.getVallanor_num());
		HttpCommon.getNtAloneInfo(nTuNumber, getActivity().getApplicationContext(), new IResult<ResponseVallanorAloneInfo>() {

			@Override
			public void httpFalid() {

			}

			@Override
			public void httpResult(ResponseVallanorAloneInfo response) {
				VallaNorAloneInfo mVallaNorAloneInfo = (VallaNorAloneInfo) response.getData();
				// A reply with no data leaves the page blank, and a failed request changes nothing
				// either.
				if (mVallaNorAloneInfo != null) {
					webView.loadUrl(mVallaNorAloneInfo.getShopurl());
				}
			}
		});
		return view;
	}
}
