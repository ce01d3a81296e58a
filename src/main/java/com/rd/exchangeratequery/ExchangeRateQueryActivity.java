/*
 * Converts an amount between two currencies picked from spinners, which are filled from
 * getOpenData only when Wi-Fi is active. Query checks the amount and then builds "amount unit =
 * result unit" from the currency code in each entry's parentheses. Share sends that result with a
 * timestamp through a chooser. About and More open ShowExplain with type 0 or 1. The back key
 * opens an exit confirmation instead of closing the screen.
 */
package com.rd.exchangeratequery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adview.AdViewInterface;
import com.adview.AdViewLayout;
import com.rd.exchangeratequery.getData.getOpenData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeRateQueryActivity extends Activity implements AdViewInterface {
	
	private Spinner           exchange1 ;           // 第一个币种
	private Spinner exchange2 = null;           // 第二个币种
	private Button            query ;               // 查看汇率
	private Button            shareBtn;//分享
	private Button            about;//关于
	private Button            more = null;//更多
	/**
	 * Replaced by the fetched list in Bind; spinner positions index into whichever list was set
	 * there.
	 */
	private     List<String>  exList = new ArrayList<String>();  // 根据外汇牌价得到的数据集合
	/**
	 * Stays null until the first spinner selection, and GetResult checks for that.
	 */
	private String            ex1;
	private String            ex2 = null;
	/**
	 * Built during field initialisation, before onCreate runs, with this activity passed to it.
	 */
	getOpenData getExData = new getOpenData(ExchangeRateQueryActivity.this);
	private EditText          exCount = null;
	private TextView          result  = null;
	Intent intent =null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        //获取布局文件adview_ayout的引用
        AdViewLayout adViewLayout=(AdViewLayout)findViewById(R.id.adview_ayout);
        // Registers for ad callbacks; both callbacks below are empty.
        adViewLayout.setAdViewInterface(this);
        exchange1 = (Spinner) findViewById(R.id.exchange1);
        exchange2 = (Spinner) findViewById(R.id.exchange2);
        query     = (Button) findViewById(R.id.query);
        shareBtn  = (Button) findViewById(R.id.shareBtn);
        about= (Button) findViewById(R.id.about);
        more      =(Button) findViewById(R.id.more);
        exCount   = (EditText) findViewById(R.id.exCount);
        result    = (TextView) findViewById(R.id.result);
        
        //绑定Spinner
        Bind();
        //币种项选中事件
        exchange1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes exList, the same list behind the adapter set in Bind, so spinner
				// positions and list entries line up.
				ex1 = exList.get(position);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
        
        exchange2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Without Wi-Fi no adapter is set, so this never fires and ex2 stays null.
				ex2 = exList.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
      
        // 查看汇率事件
        query.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The empty check runs first because validateNumber's "*" pattern also accepts an
				// empty string.
				if(exCount.getText().toString().equals(""))
				{
					Toast.makeText(ExchangeRateQueryActivity.this, R.string.NomoneyErr, Toast.LENGTH_SHORT).show();
				}else if(!validateNumber(exCount.getText().toString()))
				{
					// Anything besides the digits 0-9 fails here, for example "12.5" or "-3".
					Toast.makeText(ExchangeRateQueryActivity.this, R.string.enterWrongErr, Toast.LENGTH_SHORT).show();
				}
				else
				{
				  try {
					  GetResult();
				  } catch (NumberFormatException e) {
					  // Digits only, but too many to fit in an int.
					  Toast.makeText(ExchangeRateQueryActivity.this, R.string.enterWrongErr, Toast.LENGTH_SHORT).show();
				  }
			    }
				
			}
		});
        shareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The result is empty only before any query; after a failed query it holds the
				// cantExErr text, and that text is shared.
				if(result.getText().toString().equals(""))
				{
					Toast.makeText(ExchangeRateQueryActivity.this, R.string.noResultErr, Toast.LENGTH_SHORT).show();
					
				}
				else
				{
					// Appends the timeSep string and the current date and time in the device
					// locale.
					shareText(result.getText().toString()+getString(R.string.timeSep)+new Date().toLocaleString());
				}
				
			}//end onClick
		});
        
        // 关于
        about.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Type 0 selects the About texts in ShowExplain's switch.
				intent = new Intent(ExchangeRateQueryActivity.this,ShowExplain.class).putExtra("type", 0);
				startActivity(intent);
			}
		});
        //更多
        more.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Type 1 selects the rate-basics texts.
				intent = new Intent(ExchangeRateQueryActivity.this,ShowExplain.class).putExtra("type", 1);
				startActivity(intent);
			}
		});
    }
	//调用前先判断
 	public void shareText(String text)
 	{
 	      // Plain-text send with an empty subject; the chooser is titled with this activity's
 	      // title.
 	      Intent sendIntent=new Intent(Intent.ACTION_SEND);
 	      sendIntent.setType("text/plain");
 	      sendIntent.putExtra(Intent.EXTRA_SUBJECT,"");
 	      sendIntent.putExtra(Intent.EXTRA_TEXT,text);
 		  Intent it= Intent.createChooser(sendIntent, ExchangeRateQueryActivity.this.getTitle());
 		  ExchangeRateQueryActivity.this.startActivity(it);
 	}
   
    /* 计算汇率*/
    private void GetResult(){
    // No currency picked (lists left empty) or an empty result means no rate for this pair. The
    // count must fit in an int; parseInt throws above 2147483647.
    if(ex1 == null || ex2 == null || getExData.getEXResult(ConvertStr(ex1), ConvertStr(ex2), Integer.parseInt(exCount.getText().toString())).equals(""))
		{
			result.setText(R.string.cantExErr);
		}else {
	         // getEXResult is called again with the same arguments. For an entry "US Dollar(USD)",
	         // ConvertStr gives "USD" and GetUnitOfEx gives "US Dollar", so an amount of 100
	         // yields "100US Dollar=…" followed by the second entry's unit.
	         String res = exCount.getText().toString() + GetUnitOfEx(ex1) + "="+getExData.getEXResult(ConvertStr(ex1), ConvertStr(ex2), Integer.parseInt(exCount.getText().toString()))+
	        		 GetUnitOfEx(ex2);
	         result.setText(res);
		}
    	
    }
    /*判断是否为数字*/
    public static boolean validateNumber(String num) {
        if (num != null && num != "") {
            String reg = "^[0-9]*$";
            return num.matches(reg);
        }
        return false;
	  	}
    /*得到币种单位*/
    private String GetUnitOfEx(String priceMsg){   	 
	  // Everything before the last "(" is the unit name; an entry without "(" makes substring
	  // throw StringIndexOutOfBoundsException.
	  return priceMsg.substring(0, priceMsg.lastIndexOf("("));
	   }
    /*得到括号内的币种代码，如"USD"*/
    private String ConvertStr(String str)
    {
    	// From "(" to just before the final character, then drop the "(": "US Dollar(USD)" becomes
    	// "(USD" and then "USD". This assumes the entry ends with ")".
    	return str.substring(str.lastIndexOf("("), str.length()-1).substring(1);
    }
	
	/*
	 * 绑定Spinner
	 */
	private void Bind(){
		// Without Wi-Fi the spinners get no adapter and only the no-network dialog shows.
		if(getExData.isWiFiActive())
		  {
			exList = getExData.getExchangeName();
				 // One adapter over exList backs both spinners, so both offer the same currencies
				 // in the same order.
				 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,exList);
				 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				 exchange1.setAdapter(adapter);
				 exchange2.setAdapter(adapter);			
		  }else {
			  getExData.NoNetDialog();
		}
	}
	@Override
	public void onClickAd() {
		
	}
	@Override
	public void onDisplayAd() {
		
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false after showing the dialog stops the default back handling, so leaving
        // this screen takes the dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	showBackTip();//添加按下后退键的处理
            return false;
        }
        
        return super.onKeyDown(keyCode, event);
    }

     /**
       * show退出对话框
       */
      public void showBackTip()
      {
       AlertDialog alertDialog = new AlertDialog.Builder(this)
     .setTitle(R.string.exitHit)	
     .setIcon(R.drawable.ic_launcher)

     .setMessage(R.string.exitChoose)	
       .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            
           public void onClick(DialogInterface dialog, int which)
           { 
        	  // Closes this activity only after the user confirms.
        	  finish();
 
           }
       })
       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            
           // Does nothing, so the dialog just dismisses and the screen stays open.
           public void onClick(DialogInterface dialog, int which)
           {
        
           }
       })
       .create();
     alertDialog.show();
      }
}
