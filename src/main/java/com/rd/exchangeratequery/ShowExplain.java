/*
 * Shows a help page whose title and body are chosen by the "type" extra that the main screen puts
 * on the intent. The back button only finishes this activity and returns to the caller. The ad
 * callbacks are registered but empty.
 */
package com.rd.exchangeratequery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.adview.AdViewInterface;
import com.adview.AdViewLayout;

public class ShowExplain extends Activity implements AdViewInterface {
	private		TextView titleName;
	private TextView content = null;
	private Button   back    = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explain);
	    //获取布局文件adview_ayout的引用
        AdViewLayout adViewLayout=(AdViewLayout)findViewById(R.id.adview_ayout);
        // Ad click and display events come to the empty methods below.
        adViewLayout.setAdViewInterface(this);
        titleName = (TextView) findViewById(R.id.titleName);  
        content = (TextView) findViewById(R.id.content);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // Defaults to 0 when the extra is missing, so the About texts show.
        int id =getIntent().getIntExtra("type", 0);
        switch(id)
        {
        case 0:
        	titleName.setText(R.string.AboutSoft);
        	content.setText(R.string.aboutContent);
        	break;
        case 1 :
        	titleName.setText(R.string.rateBaseKn);
        	content.setText(R.string.rateContent);
        	break;
        // Any other value keeps whatever text the layout defines.
        default:
        	break;
        }
	}
	@Override
	public void onClickAd() {
		
	}
	@Override
	public void onDisplayAd() {
		
	}

}
