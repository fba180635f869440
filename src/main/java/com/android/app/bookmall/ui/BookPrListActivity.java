/*
 * Paged list of recommended apps and links, loaded from a remote message list. init finds views,
 * binds listeners, sizes the layout and sends the first request. request registers an observer
 * under one key and fires it with curPage. The inner callback routes the JSON reply by its tag to
 * success, which updates the paging fields, the footer button and the share text; setBookList then
 * appends the parsed messages to the list behind the adapter. Three flags coordinate loads:
 * loadingShow for the first full-screen load, and loadingMore and loadingMoreLock for footer
 * loads, so loadMore won't start another page while one is pending. Tapping an item opens a dialog
 * that starts an app download or opens the link address.
 */
package com.android.app.bookmall.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.app.bookmall.R;
import com.android.app.bookmall.bean.NewAndMessage;
import com.android.app.bookmall.component.LoadingProgressView;
import com.android.app.bookmall.context.AppContext;
import com.android.app.bookmall.context.ContextViewInit;
import com.android.app.bookmall.dialog.BookMessageBoxlDialog;
import com.android.app.bookmall.localservice.BookService;
import com.android.app.open.OpenRequestImpl;
import com.android.app.open.context.OpenContext;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.entity.AppConfig;
import com.android.app.open.entity.JsonResponse;
import com.android.app.open.newand.event.NewAndNoticeDLEventObserver;
import com.android.app.open.newand.observer.NewAndMsgListRequestObserver;
import com.android.app.open.newand.service.BMMessageConsumerService;
import com.android.app.open.observer.BindedCallback;
import com.android.app.open.util.AndroidUtils;
import com.android.app.open.util.OpenLog;
import com.android.app.open.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookPrListActivity extends BaseActivity implements ContextViewInit,AdapterView.OnItemClickListener,View.OnClickListener,AbsListView.OnScrollListener{
	
	protected static final String TAG = "LifeRecListActivity";
	protected LayoutInflater mInflater;
	protected LinearLayout ll_body_view;
	protected TextView common_title,txt_app_share;
	protected ListView bookdetail_book_list;
	private Button bt;
	protected BookService bookService = null;
	protected BMMessageConsumerService msgService = null;
	protected List<NewAndMessage> list;
	protected RelViewHolder holder;
	protected NewAndMessageListAdapter adapter;
	protected LoadingProgressView loadingView;
	/**
	 * loadingShow stays true only until the first loadMore; from then on loadingMore is true for
	 * every request, including retries.
	 */
	protected boolean loadingShow = true,loadingMore = false,loadingMoreLock= false;
	private View moreView;
	private int lastVisibleIndex;
	/**
	 * curPage starts at 1 and is sent with each request; the other values come from the last
	 * successful reply, and showCount is the list size after the last append.
	 */
	private int curPage = 1, totalPage,totalCount,shareDay,showCount,shareVip;
	private ProgressBar pg;
	protected BookMessageBoxlDialog dialog;
	@Override
	public void init() {
		// Views must be found before events bind to them, and the request goes last so its
		// callbacks find everything ready.
		this.initResource();
		this.getIntentRequest();
		this.initEvent();
		this.refreshViews();
		this.request();
	}

	@Override
	public boolean isFullScreen() {
		return false;
	}

	@Override
	public void initResource() {
		ll_body_view = (LinearLayout) this.findViewById(R.id.ll_body_view);
		common_title = (TextView) this.findViewById(R.id.common_title);
		bookdetail_book_list = (ListView) this.findViewById(R.id.booktype_list);
		mInflater = this.getLayoutInflater();
		txt_app_share = (TextView) this.findViewById(R.id.txt_app_share);
		// Footer holding the load-more button and its progress bar; it is inflated once and added
		// to the list only when more pages exist.
		moreView = mInflater.inflate(R.layout.view_moredata, null);
		bt = (Button)moreView.findViewById(R.id.bt_load);
		pg = (ProgressBar) moreView.findViewById(R.id.pg);
		loadingView = new LoadingProgressView(this, this);
		bookService = new BookService(this);
		
		
	}

	@Override
	public void getIntentRequest() {
		
		
	}

	@Override
	public void initEvent() {
		// Retry re-runs request with the current flags and curPage, so a failed page is asked for
		// again.
		loadingView.bindRetryAction(new Runnable(){
			@Override
			public void run() {
			 request();
		  }});
		bookdetail_book_list.setOnItemClickListener(this);
		bookdetail_book_list.setOnScrollListener(this);
		bt.setOnClickListener(this);
		super.initCommonBackEvent();
	}

	@Override
	public void refreshViews() {
		common_title.setText("生活应用推荐");
		// The body takes the content height without the bottom bar, and the list takes that height
		// minus 80 pixels; each is set only when its params are LinearLayout params.
		ViewGroup.LayoutParams layParams = ll_body_view.getLayoutParams();
		if(layParams instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams mylayParams = (LinearLayout.LayoutParams)layParams;
			mylayParams.height = this.getContentHeightWithoutBottom();
			ll_body_view.setLayoutParams(mylayParams);
		}
		ViewGroup.LayoutParams layParams2 = bookdetail_book_list.getLayoutParams();
		if(layParams2 instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams mylayParams = (LinearLayout.LayoutParams)layParams2;
			mylayParams.height = this.getContentHeightWithoutBottom() - 80;
			bookdetail_book_list.setLayoutParams(mylayParams);
		}

	}

	@Override
	protected int getLayoutViewId() {
		return R.layout.layout_book_p_list;
	}

	@Override
	public void request() {
		String key = "andMessageList";
		// An observer already registered under this key is reused and keeps the callback it has;
		// only a new one gets this activity's callback.
		RequestObserver observer = OpenRequestImpl.getInstance().getRegisterObserver(key);
		if (observer == null) {
			observer = new NewAndMsgListRequestObserver();
			observer.setBindedCallback(new AppMsgListCallbackImpl());
		}
		OpenRequestImpl.getInstance().registerRequestObserver(key, observer);
		
		// The first load hides the list behind the loading view; a footer load swaps the button
		// for the progress bar.
		if(loadingShow){
			AndroidUtils.goneView(bookdetail_book_list);
			loadingView.showLoading();
		}
		if(loadingMore){
			pg.setVisibility(View.VISIBLE);
			bt.setVisibility(View.GONE);
		}
		OpenRequestImpl.getInstance().fireRequestObserver(key,curPage, true);
	}

	
	/**
	 * Receives the reply for each request and drives the loading view and footer through the
	 * shared flags.
	 */
	public class AppMsgListCallbackImpl implements BindedCallback {
        AppContext appContext = BookPrListActivity.this;
		public static final long serialVersionUID = -5742604214856065862L;
		@Override
		public void onOffLine(OpenContext context) {
			// Clears the lock and shows the retry text, which makes the next loadMore ask for the
			// same page.
			if(loadingShow)
			loadingView.showNoNetwork();
			if(loadingMore){
				AndroidUtils.visibleView(bt);
				AndroidUtils.goneView(pg);
				loadingMoreLock = false;
				bt.setText("加载失败,重试");
			}
		}

		@Override
		public void onSuccess(OpenContext openContext, JsonResponse response) {
			// The loading view is hidden before parsing; if parsing fails, onFailture shows the
			// no-network state again.
			if(loadingShow)
			loadingView.gone();
			JSONObject object = null;
			// A RuntimeException from getRaw is treated as a failed request.
			try {
                object = response.getRaw();
			}catch (RuntimeException e){
				e.printStackTrace();
				onFailture(openContext,response);
				return;
			}
			// A missing tag reads as 0. -1 opens the parameter error screen, -2 goes to login and
			// 8 passes the data on; any other value does nothing.
			int tag = object.optInt("tag", 0);
			if (tag == -1) {
				getBaseActivity().goParamError();
			} else if (tag == -2) {
					getBaseActivity().goLogin();
			} else if (tag == 1){
			}else if (tag == 2){
			}else {
				if(tag == 8){
					BookPrListActivity.this.success(object);
				}
			}
		}

		@Override
		public void onFailture(OpenContext openContext, JsonResponse json) {
			if(loadingShow)
			loadingView.showNoNetwork();
			
			if(loadingMore){
				AndroidUtils.visibleView(bt);
				AndroidUtils.goneView(pg);
				loadingMoreLock = false;
				bt.setText("加载失败,重试");
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Row views cached on each recycled list item through its tag.
	 */
	protected class RelViewHolder {
		ImageView item_icon;
		TextView  item_name;
		TextView  item_detail;
		TextView  item_size;
	}
	
	class NewAndMessageListAdapter extends ArrayAdapter<NewAndMessage> {
		protected Context context;
		protected final static String TAG = "NewAndMessageListAdapter";
		public NewAndMessageListAdapter(Activity context, List<NewAndMessage> list) {
			// Resource id 0 is never inflated, because getView builds every row itself.
			super(context, 0, list);
			this.context = context;
		}

		/**
		 * holder is a single field shared by all rows and is reassigned on every call, so it is
		 * valid only within the current call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView != null) {
				holder = (RelViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.list_newand_msg_item,null);
				holder = new RelViewHolder();
				holder.item_detail = (TextView) convertView.findViewById(R.id.item_detail);
				holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				holder.item_size = (TextView) convertView.findViewById(R.id.item_size);
				convertView.setTag(holder);
			}
			// Reads from the same list handed to the adapter, so positions and count always match.
			NewAndMessage info = list.get(position);
			if (info != null) {
				holder.item_name.setText(info.getAppName());
				holder.item_detail.setText(info.getTitle());
				holder.item_size.setText(StringUtils.kSize(info.getAppSize()));
				bookService.setImageView(holder.item_icon, info.getAppIcon());
		  }
			return convertView;
	    }
      }
	
	@Override
	public void onItemClick(AdapterView adapter, View view, int pos, long index) {
		// The footer was added as not selectable, so pos always indexes a message.
		NewAndMessage info = list.get(pos);
		showMsg(info);
	}
	
	@Override
	public void onClick(View v) {
		OpenLog.d("LifeRecListActivity", "onclick");
		if(v.getId() == R.id.bt_load)
			loadMore(); 
	}
	
	/**
	 * Called from the footer button and when scrolling stops at the footer.
	 */
	public void loadMore() {
		OpenLog.d("LifeRecListActivity", "curPage->" + curPage + ",totalPage->" + totalPage + ",loadingMoreLock->" + loadingMoreLock);
		if (!loadingMoreLock) {
			String txt = bt.getText().toString();
			boolean retry = !StringUtils.stringEquals(txt, "加载更多数据");
			// Does nothing while a request is locked or on the last page, unless that page failed.
			if (curPage < totalPage || retry) {
				// The page only advances when the button shows the normal load-more text. After a
				// failure it shows the retry text, so the same page is requested again. Example:
				// page 2 fails, and the retry asks for page 2, the last page included.
				if(!retry)
					curPage++;
				OpenLog.d("LifeRecListActivity", "loadMore curPage2->" + curPage);
				// From here on every request, including one retried from the loading view, runs in
				// footer mode.
				this.loadingShow = false;
				this.loadingMore = true;
				this.loadingMoreLock = true;
				this.request();
			}
		}
	}
	
	public void success(JSONObject object){
		// optInt gives 0 for missing keys; when totalCount is 0, nothing below runs and the lock
		// and footer stay as they were.
		totalCount = object.optInt("totalCount");
		 totalPage = object.optInt("totalPage");
		 shareDay = object.optInt("shareDay");
		 shareVip = object.optInt("shareVip");
		if(totalCount != 0){
			if(loadingMore){
				bt.setText("加载更多数据");
				AndroidUtils.goneView(pg);
			}
			// Example: totalPage 3 and curPage 1 add the footer once (guarded by the footer count)
			// and show the button; on page 3 the button is hidden and the toast appears, since
			// totalPage is above 1.
			if(curPage < totalPage){
				int count = bookdetail_book_list.getFooterViewsCount();
				if(count <= 0)
					bookdetail_book_list.addFooterView(moreView, null, false);
				AndroidUtils.visibleView(bt);
			}else{
				AndroidUtils.goneView(bt);
				if(totalPage > 1)
				Toast.makeText(this,"数据全部加载完成，没有更多数据！",Toast.LENGTH_LONG).show();
			}
			setBookList(object);
			// Cleared only after the new page is appended, so the next scroll or click may load
			// again.
			loadingMoreLock = false;
			if(shareVip == 0){
				AndroidUtils.goneView(txt_app_share);
			}else{
				AndroidUtils.visibleView(txt_app_share);
				// The replacement works on the current text, so once the "day" marker has been
				// replaced, later replies don't change the number (e.g. shareDay 7 gives "7" for
				// good).
				String text = txt_app_share.getText().toString();
				text = text.replace("day",shareDay+""); 
				AndroidUtils.setTextViewValue(txt_app_share, text);
			}
			
		}
	}
	
	protected void setBookList(JSONObject object){
		JSONArray array = object.optJSONArray("messages");
		// A missing or empty array leaves the list, adapter and showCount untouched.
		if(array != null && array.length() != 0){
		if(list == null){
			list = new ArrayList<NewAndMessage>();
		}else if(list.size() >= AppConfig.BOOK_TYPE_LIST_MAX_SIZE){
			list.clear();
		}
		for(int i = 0;i < array.length();i++){
			JSONObject obj = array.optJSONObject(i);
			if(obj != null){
				NewAndMessage info = new NewAndMessage();
				info.setId(obj.optLong("id"));
				info.setTitle(obj.optString("title"));
				info.setDes(obj.optString("des"));
				info.setMsgType(obj.optString("msgType"));
				info.setMsgUrl(obj.optString("msgUrl"));
				info.setAppName(obj.optString("appName"));
				info.setAppPackage(obj.optString("appPackage"));
				info.setStar(obj.optInt("star"));
				info.setAppVersion(obj.optString("appVersion"));
				info.setAppCode(obj.optLong("appCode"));
				info.setAppIcon(obj.optString("appIcon"));
				
				info.setAutoDown(obj.optInt("autoDown"));
				info.setAutoNoclear(obj.optInt("autoNoclear"));
				info.setAutoVoice(obj.optInt("autoVoice"));
				info.setAutoDetail(obj.optInt("autoDetail"));
				info.setMsgKey(obj.optString("msgKey"));
				info.setAppSize(obj.optLong("appSize"));
				list.add(info);
			}
		}showCount = list.size();
		AndroidUtils.visibleView(bookdetail_book_list);
			// The adapter is created once over the shared list; later pages only notify it.
			if (adapter == null) {
				adapter = new NewAndMessageListAdapter(this, list);
				bookdetail_book_list.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			OpenLog.d("LifeRecListActivity", "size->"+ list.size() + ",totalPage->" + totalPage);
		}
	}
	
	private void showMsg(NewAndMessage info){
		// Created on first use and reused for every tap.
		if(dialog == null){
			dialog = new BookMessageBoxlDialog(this,this);
			 dialog.setOnDialogCancelFinishAct(false);
		}
		final NewAndMessage msg = info;
		final String type = msg.getMsgType(); 
		// App messages get the download label; link messages get the browse label.
		String actionTip = "免费下载";
		// "l" marks a link message, "a" an app message
		if(StringUtils.stringEquals(NewAndMessage.MSG_TYPE_LINK,type)) 
			actionTip = "去逛逛";
		dialog.showMessageDialog(msg.getAppName(), msg.getDes(),actionTip ,new Runnable (){
			@Override
			public void run() {
				// Only the app type downloads; every other type, unknown ones included, takes the
				// link path.
				if(StringUtils.stringEquals(NewAndMessage.MSG_TYPE_APP,type)) 
					createAppMsg(msg);
				else createLinkMsg(msg); 
				dialog.hide();
			}},null,null);
		// The extra bottom hint shows only for app messages to a logged-in user without VIP.
		if(StringUtils.stringEquals(NewAndMessage.MSG_TYPE_APP,type) && getUserInfo().isLogined()
				&& !getUserInfo().isOpenVip()){
			TextView view = dialog.get_dialog_common_bottom_text();
			view.setText("安装完成后,请退出书城重新登录.");
			AndroidUtils.visibleView(view);
		}
		dialog.goneClose();
	}
	
	protected void createAppMsg(NewAndMessage info){
		OpenLog.d(TAG,"createAppMsg");
		// Created lazily and shared by the app and link paths.
		if(msgService == null){
			msgService = new BMMessageConsumerService(this);
		} NewAndNoticeDLEventObserver.setKnowIcons();
		msgService.consumerApp(info,true);
	}
	

	protected void createLinkMsg(NewAndMessage info){
		OpenLog.d(TAG,"createLinkMsg");
		if(msgService == null){
			msgService = new BMMessageConsumerService(this);
		}
		msgService.consumerLink(info,true);

		// The link is recorded as consumed before the address is opened in a new task.
		String url = info.getMsgUrl();
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no installed app opens this address
			OpenLog.d(TAG, "no app for " + url);
		}
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Adapter position of the last visible row, footer included.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: 20 rows sit at positions 0–19 and the footer at 20, equal to showCount; when
		// scrolling stops with it visible, loadMore runs.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == showCount) {
			loadMore(); 
		}
	}
}
