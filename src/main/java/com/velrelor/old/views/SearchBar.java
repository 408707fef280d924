/*
 * Wraps a search text field and a button, checks the keyword and passes it to
 * PattayaApplication.performSearch with a sort order. The button, the IME search action and the
 * Enter key all call performSearch(). It trims the text and, when nothing is left, shows an error
 * on the field for two seconds; otherwise it searches with the default sort order. The error is
 * also cleared as soon as the text changes. Separately, the static helpers record a non-blank
 * keyword in SearchHistory and build the search Intent's action and extras.
 */
package com.velrelor.old.views;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.velrelor.old.util.SearchHistory;
import com.velrelor.util.StringUtil;
import com.drasato.health.gofitness.PattayaApplication;

/**
 * 搜索工具栏实现类。<br/>
 * 需要包含以下子视图：<br/>
 * <pre>
 *   &lt;EditText
 *           android:id="@+id/et_search" /&gt;
 *    &lt;ImageButton android:id="@+id/ib_search" /&gt;
 * </pre>
 */
public class SearchBar extends LinearLayout {
    
    //==========================================================================
    // ==========================================================================
    // 常量
    // ==========================================================================
    
    public static final String DEFAULT_SORT_ORDER = "default";
    
    // ==========================================================================
    // ==========================================================================
    // 成员
    // ==========================================================================
    
    private TextView mEditTextSearch;
    
    //==========================================================================
    // ==========================================================================
    // 构造函数
    // ==========================================================================

    public SearchBar(Context context) {
    	// Passes null attributes, so a bar built in code has only its defaults.
    	this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }

    //==========================================================================
    // ==========================================================================
    // 重新定义方法
    // ==========================================================================
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	
    	// The layout must contain both ib_search and et_search. A missing one makes findViewById
    	// return null, and the next call on it fails.
    	ImageButton button = (ImageButton)findViewById(R.id.ib_search);
    	button.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			performSearch();
    		}
    	});
    	
    	TextView txtSearch = (TextView)findViewById(R.id.et_search);
    	// Kept for the instance methods below, so none of them can be used before inflation has
    	// finished.
    	mEditTextSearch = txtSearch;
    	
    	txtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit removes the empty-keyword error at once instead of waiting for the
				// delayed clear.
				txtSearch.setError(null);
			}
		});
    	
    	txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				
				// The IME's search action triggers a search directly. A null event means the
				// action did not come from a key, so it is checked before reading its key code.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					result = true;
					performSearch();
				} else if (event != null) {
					if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
						result = true;
						performSearch();
					}
				} 
				// True tells the editor the action was handled; any other action or key is left to
				// the default handling.
				return result;
			}
		});
    }
    
    //==========================================================================
    // ==========================================================================
    // 函数
    // ==========================================================================
    
    /**
     * 执行搜索操作。若没有输入关键字，则发出警告显示。
     *
     * 可以使用Enter或者Search键执行搜索操作。
     */
    public void performSearch() {
		TextView txtSearch = mEditTextSearch;
		
		// Trimming makes input of only spaces count as empty, so it gets the error rather than a
		// search.
		String keyword = txtSearch.getText().toString().trim();
		Context context = getContext();
		
		if (TextUtils.isEmpty(keyword)) {
			txtSearch.setError(context.getText(
				R.string.error_message_empty_keyword_search));
			
			// The error is removed after ERROR_TIMEOUT, 2000 ms, through this view's message
			// queue; typing clears it sooner.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					clearError();
				}
			}, ERROR_TIMEOUT);
			return;
		}

		performSearch(keyword);
    }
    
    /**
     * 让搜索栏启动文本编辑状态。
     */
    public void beginEdit() {
    	// isEditing reports editing from this same focus.
    	mEditTextSearch.requestFocus();
    }
    
    /**
     * 获取关键字。
     * @return 搜索关键字。
     */
    public String getKeyword() {
    	return mEditTextSearch.getText().toString().trim();
    }
    
    /**
     * 设置搜索关键字到搜索栏。
     * @param keyword 搜索关键字。
     */
    public void setKeyword(String keyword) {
    	mEditTextSearch.setText(keyword);
    }
    
    /**
     * 清除搜索栏内容。
     */
    public void clearKeyword() {
    	setKeyword("");
    }
    
    /**
     * 清除错误。
     */
    public void clearError() {
    	mEditTextSearch.setError(null);
    }
    
    /**
     * 结束输入。
     *
     * 清除所有焦点。
     */
    public void endEdit() {
    	// Drops focus from the field and then from this bar, so isEditing becomes false.
    	clearChildFocus(mEditTextSearch);
    	clearFocus();
    }
    
    /**
     * 启动搜索。
     *
     * @param keyword 要搜索的关键字。
     * @param sortOrder 排序方式。
     */
    public boolean performSearch(final String keyword, String sortOrder) {
    	// The result is returned straight from PattayaApplication.performSearch.
    	return PattayaApplication.performSearch(getContext(), keyword, sortOrder);
    }
    
	/**
	 * 启动搜索。使用默认排序。
	 * @param keyword 要搜索的关键字。 
	 */
	public boolean performSearch(final String keyword) {
		return PattayaApplication.performSearch(getContext(), keyword, DEFAULT_SORT_ORDER);
    }
	
    /**
     * 搜索栏是否处于编辑状态。
     */
    public boolean isEditing() {
    	return mEditTextSearch.hasFocus();
    }

    // ==========================================================================
    // ==========================================================================
    // 常量
    // ==========================================================================
    
    private static final int ERROR_TIMEOUT = 2000;
    
    // ==========================================================================
    // ==========================================================================
    // 公共函数
    // ==========================================================================
    
    /**
     * 初始化搜索意图。
     *
     * @param search 要初始化的搜索意图。
     * @param keyword 要搜索的关键字。
     * @param sortOrder 排序方式。
     */
    public static Intent setupSearchIntent(Intent search, String keyword, String sortOrder) {
    	// A given Intent is reused with its action overwritten, and null creates a new one. Either
    	// way, the keyword, sort order and a search flag are added as extras.
    	if (search == null) {
        	search = new Intent("com.baina.sample.VIEW_ONLINE_WALLPAPERS");
    	} else {
    		search.setAction("com.baina.sample.VIEW_ONLINE_WALLPAPERS");
    	}
    	
    	search.putExtra("sort_order", sortOrder);
    	search.putExtra("key", keyword);
    	search.putExtra("search", true);
    	return search;
    }
    
    /**
     * 创建搜索Activity Intent。
     *
     * @param keyword 要搜索的关键字。
     * @param sortOrder 排序方式。
     */
    public static Intent createSearchIntent(String keyword, String sortOrder) {
    	Intent search = null;
    	// A null or whitespace-only keyword returns null and records nothing. Otherwise the
    	// history stores the trimmed keyword, while the Intent's key extra gets the keyword as
    	// passed.
    	if (!StringUtil.isNullOrWhitespaces(keyword)) {
    		SearchHistory.getInstance().add(keyword.trim());
    		search = setupSearchIntent(null, keyword, sortOrder);
    	}
    	
    	return search;
    }
    
	/**
	 * 启动搜索。使用默认排序。
	 * 
	 * @param context 上下文。
	 * @param keyword 要搜索的关键字。
	 */
	public static boolean performSearch(Context context, String keyword) {
		// Needs no inflated bar, so it can be called with any Context.
		return PattayaApplication.performSearch(context, keyword, DEFAULT_SORT_ORDER);
    }
}
