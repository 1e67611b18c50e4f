/*
 * Detail screen for one blog post: the post sits in a list header, its comments fill the list, and
 * a bottom bar offers comment, like, delete and profile actions. onCreate reads screen metrics,
 * builds the circle-crop transform and gets the DiscoverStore. It then wires views, binds the post
 * from the "blogBean" extra and starts a DetailLoadThread for comments. Threads and the store
 * report through handleStateMessage, which ends both loading indicators and then updates counts,
 * the comment adapter or like state, or closes the screen. Replies reuse the same input bar with a
 * stored reply target.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.ActivityHelper;
import com.talvetix.tortoise.common.CropCircleTransform;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.database.CommentDbHelper;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogComment;
import com.talvetix.tortoise.common.model.BlogDetailRespBean;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.DensityUtils;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.TimeFormatUtils;
import com.talvetix.tortoise.util.log.Logger;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public class BlogFeedDetailActivity extends BasicActivity implements
		View.OnClickListener {

	DiscoverStore presenter;
	/**
	 * Circle-crop Glide transform used for the poster's avatar, built on Glide's bitmap pool in
	 * onCreate.
	 */
	private CropCircleTransform imageLoader;
	private TextView titleView;
	private ImageView rightBtn;
	/**
	 * The post being shown, read from the intent in initData; its like status and comment count
	 * are changed in place as results arrive.
	 */
	BlogBean blogBean;
	public ActivityHelper dataLoader;
	private PtrClassicFrameLayout refreshLayout;
	private BlogFeedDetailAdapter commentAdapter;
	ListView commentList;
	private View headerView;
	/**
	 * Input bar with the comment field and send button. Each switch in this class shows it and
	 * hides bottomLayout, or the reverse.
	 */
	RelativeLayout bottomCommentLayout;
	EditText commentEdit;
	private ImageView headImage;
	private TextView nameText;
	private TextView timeText;
	private TextView contentText;
	/**
	 * Bar holding the comment and like buttons; it swaps with bottomCommentLayout.
	 */
	LinearLayout bottomLayout;
	private LinearLayout commentLayout;
	private TextView commentCountText;
	private LinearLayout likeLayout;
	private TextView likeCountText;
	private GridView photoGrid;
	private TextView likedText;
	RelativeLayout rootView;
	/**
	 * Id stored by showReplyBox and copied into each comment sent. The comment button and the back
	 * key reset it to null.
	 */
	private String replyToId;
	/**
	 * Screen width in pixels plus sizes converted from dp in onCreate so they follow the device
	 * density.
	 */
	private int screenWidth;

	private int avatarSize;
	private int spacing;
	private int padding;
	private Button sendBtn;

	@Override
	protected void handleStateMessage(Message message) {
		Logger.debug("BlogFeedDetailActivity", "handleStateMessage");
		// Every message stops both the loading dialog and the pull-to-refresh header, whatever its
		// type, so neither is left running after a result.
		dismissLoading();
		refreshLayout.refreshComplete();
		switch (message.what) {
		case 805306376:
			// Here the payload wraps a BlogDetailRespBean, and only status code 0 touches the
			// list.
			Payload data = (Payload) message.obj;
			BlogDetailRespBean resp = (BlogDetailRespBean) data.getValue();			
			if (resp.getStatus().getCode() == 0) {				
				if (blogBean != null && blogBean.getFeedId() != null) {
					// Locally stored comments win. The response's list is used only when the
					// database returns null, not when it returns an empty list.
					List<BlogComment> comments = CommentDbHelper.getInstance().getCommentList(blogBean.getFeedId());
					if (comments == null){
						comments = resp.getComments();
					}
					// 更新评论列表
					if (comments != null) {
						// Count field, header text and adapter are all set from the same list so
						// they agree; for example, 7 comments show 7.
						blogBean.setCommentCount(comments.size());
						commentCountText.setText(comments.size()+"");
						commentAdapter.setCommentItems(comments);
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			}

			break;
		case 805306379://发表评论失败
			Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			break;
		case 805306378://发表评论成功
			if (blogBean != null && blogBean.getFeedId() != null) {
				// After a successful post, comments are reloaded on a new thread rather than added
				// to the adapter locally.
				loadComments(blogBean.getFeedId());
			}
			break;
		case 805306384:
			finish();
			break;
		case 805306385:
			Toast.makeText(getApplicationContext(), "删除日志失败", Toast.LENGTH_SHORT).show();
			break;
		case 805306380:
			// The payload is the new like count as a string, shown as is. The local status then
			// flips, so 1 becomes 0 and any other value becomes 1.
			Payload countData = (Payload) message.obj;
			String countStr = (String) countData.getValue();
			if (likeCountText != null) {
				likeCountText.setText(countStr);
			}
			if (blogBean != null) {
				if (blogBean.getLikeStatus() == 1){
					blogBean.setLikeStatus(0);
					if (likedText != null) {
						likedText.setText("");
					}
				} else {
					blogBean.setLikeStatus(1);
					if (likedText != null) {
						likedText.setText("");
					}
				}
			}
			break;
		case 805306387://删除评论失败
			Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			break;
		case 805306386://删除评论成功
			Logger.debug("BlogFeedDetailActivity", " DELETE_FEED_COMMENT_SUCCESS");
			Payload commentData = (Payload) message.obj;
			BlogComment deleteComment = (BlogComment) commentData.getValue();
			if (blogBean != null) {
				// The count is decremented locally and clamped at 0, so a stale count of 0 stays 0
				// instead of reaching -1. The deleted comment is then removed from the adapter by
				// its id.
				int count = blogBean.getCommentCount();
				Logger.debug("BlogFeedDetailActivity", " DELETE_FEED_COMMENT_SUCCESS count old: "+count);
				count--;
				if(count<0){
					count = 0;
				}
				blogBean.setCommentCount(count);
				commentCountText.setText(count+"");
				commentAdapter.removeCommentById(deleteComment.getId());
			}
			break;
		default:
			break;
		}
		// Base-class handling runs after the local cases for every message.
		super.handleStateMessage(message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.blog_feed_detail);
		dataLoader = new ActivityHelper(this, null);
		
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		avatarSize = DensityUtils.dpToPx(this, 110.0F);
		spacing = DensityUtils.dpToPx(this, 3);
		padding = DensityUtils.dpToPx(this, 12);
		
		// The transform is built on Glide's shared bitmap pool for this context.
		com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool = Glide.get((Context) this).getBitmapPool();
		imageLoader = new CropCircleTransform(pool);
		// Order matters. initService sets presenter before initData hands it to the adapter, and
		// initViews finds the header views before bindBlog fills them.
		initService();
		initViews();
		initData();
	}

	private void initData() {
		// bindBlog and loadComments read this without a null check, so the intent must carry the
		// extra.
		blogBean = (BlogBean) getIntent().getSerializableExtra("blogBean");
		
		bindBlog(blogBean);
		loadComments(blogBean.getFeedId());
		
		// The adapter is given the store along with this activity.
		commentAdapter = new BlogFeedDetailAdapter(this, presenter);
		commentList.setAdapter(commentAdapter);
	}

	/**
	 * Each call starts a new DetailLoadThread; it runs when the screen opens and again after a
	 * successful comment post.
	 */
	void loadComments(String feedId) {
		DetailLoadThread thread = new DetailLoadThread(this, feedId);	
		thread.start();
	}

	/**
	 * 初始化日志
	 * 
	 * @param blog
	 */
	private void bindBlog(BlogBean blog) {
		String title = blog.getSummary();
		String owner = blog.getOwner();
		String userId = blog.getUserId();
		String feedId =  blog.getFeedId();
		Logger.debug("BlogFeedDetailActivity", " initBlogFeed userId = "+userId +" BaseApplication.getCurrentUserId()= "+BaseApplication.getCurrentUserId());

		String avataraUrl = null;
		String petName = "";
		// Without a pet the name stays empty and no avatar is loaded.
		if (blog.getPet() != null) {
			petName = blog.getPet().getName();
			avataraUrl = blog.getPet().getAvatarUrl();
		}
		nameText.setText(petName);
		// 判断是否要显示删除按钮，否则显示发起人的profile
		if (userId != null && BaseApplication.getCurrentUserId() != null
				&& BaseApplication.getCurrentUserId().equals(userId)) {
			rightBtn.setImageResource(R.drawable.icon_delete_selector);
		} else {
			// A null id on the post or for the current user takes this profile branch.
			rightBtn.setImageResource(R.drawable.icon_profile_selector);
		}
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.VISIBLE);

		// The time value is turned into a string before formatting.
		timeText.setText(TimeFormatUtils.formatTime(String.valueOf(blog.getTime()), "", ""));
		if(blog.getLikeStatus()==1){//赞
			if (likedText != null) {
				likedText.setText("");
			}
		} else {//没有赞
			if (likedText != null) {
				likedText.setText("");
			}
		}
		// The stored avatar path is appended to a fixed base URL and loaded at
		// BaseApplication.listHeadSize through the circle-crop transform.
		if (!TextUtils.isEmpty(avataraUrl)) {		
			ImageLoader.loadAvatar(this, headImage, imageLoader, "http://media-bucket.example/"+avataraUrl, com.talvetix.tortoise.BaseApplication.listHeadSize);
		}

		String content = blog.getContent();
		// Empty content hides the text view instead of leaving a blank gap; otherwise the trimmed
		// text is shown.
		if(TextUtils.isEmpty(content)){
			contentText.setVisibility(View.GONE);
		} else {
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(content.trim());
		}
		commentCountText.setText(String.valueOf(blog.getCommentCount()));
		likeCountText.setText(String.valueOf(blog.getLikeCount()));

		String photoUrls = blog.getPhotoUrls();
		String[] photoUrlArr = null;
		// Photo URLs arrive as one comma-separated string, and an empty value or the literal
		// "null" means no photos. For example, "x,y" gives two grid cells and shows the grid.
		if (!com.talvetix.tortoise.util.StringUtils.isEmpty(photoUrls)
				&& !"null".equals(photoUrls)) {
			photoUrlArr = photoUrls.split("\\,");
		}
		if (photoUrlArr != null && photoUrlArr.length > 0) {
			BlogPhotoListAdapter adapter = new BlogPhotoListAdapter(this, photoUrlArr);
			photoGrid.setAdapter(adapter);
			photoGrid.setVisibility(View.VISIBLE);
		} else {
			photoGrid.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		initTitleBar();
		initRefreshLayout();
		commentList = (ListView) this.findViewById(R.id.feed_detail_list);
		View feedInfoView = createHeaderView();
		// The post view is added as a header that cannot be selected, so it scrolls together with
		// the comments.
		commentList.addHeaderView(feedInfoView, null, false);
		bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_layout);
		commentLayout = (LinearLayout) this
				.findViewById(R.id.comment_layout);
		likeLayout = (LinearLayout) this.findViewById(R.id.like_layout);
		// likedText is found in the activity layout, not the header; every write to it is
		// null-checked.
		likedText=(TextView)findViewById(R.id.blog_feed_liked_tv);
		
		commentLayout.setOnClickListener(this);
		likeLayout.setOnClickListener(this);

		bottomCommentLayout = (RelativeLayout) this
				.findViewById(R.id.bottom_comment_layout);
		commentEdit = (EditText) this.findViewById(R.id.comment_edittext);
		sendBtn = (Button) this.findViewById(R.id.send_btn);
		commentEdit.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		rootView = (RelativeLayout) findViewById(R.id.root_view);
	}

	private View createHeaderView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent; initViews adds it to the ListView as a header.
		headerView = inflater.inflate(R.layout.blog_feed_detail_header, null);
		headImage = (ImageView) headerView
				.findViewById(R.id.sns_head);
		// Tapping the avatar reaches the sns_head case in onClick, which opens the pet profile.
		headImage.setOnClickListener(this);
		nameText = (TextView) headerView.findViewById(R.id.sns_displayname);
		timeText = (TextView) headerView.findViewById(R.id.sns_time);
		contentText = (TextView) headerView
				.findViewById(R.id.sns_msg);
		commentCountText = (TextView) headerView
				.findViewById(R.id.sns_comment_count_tv);
		likeCountText = (TextView) headerView
				.findViewById(R.id.sns_liked_count_tv);
		photoGrid = (GridView) headerView
				.findViewById(R.id.sns_photo_gridView);
		return headerView;
	}

	private void initTitleBar() {
		titleView = (TextView) this.findViewById(R.id.title_textView);
		titleView.setText("");
		rightBtn = (ImageView) this.findViewById(R.id.right_btn);
		View backView = this.findViewById(R.id.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
	}

	private void initRefreshLayout() {
		refreshLayout = (PtrClassicFrameLayout) this
				.findViewById(R.id.feed_detail_refresh_layout);
		// With pull-to-refresh off, the library starts the refresh when the header is released
		// rather than as soon as it passes the threshold.
		refreshLayout.setPullToRefresh(false);
		refreshLayout
				.setPtrHandler(new BlogDetailPtrHandler(this));
		refreshLayout
				.addPtrUIHandler(new BlogDetailPtrUiHandler(this));
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.back:
			finish();
			break;
		case R.id.comment_layout:
			// The comment button clears any earlier reply target, so the new comment is sent
			// without one.
			replyToId = null;
			// With no current user id, the user is asked to log in instead of getting the input
			// bar.
			if (BaseApplication.getCurrentUserId() == null) {
				requestLogin();
			} else {
				bottomLayout.setVisibility(View.GONE);
				bottomCommentLayout.setVisibility(View.VISIBLE);
				commentEdit.requestFocus();
				commentEdit.setHint("\u8bf4\u70b9\u4ec0\u4e48\u5427\u2026");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is toggled with SHOW_FORCED right after the field takes focus.
				imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
			}
			break;
		case R.id.like_layout:
			if (BaseApplication.getCurrentUserId() == null) {
				requestLogin();
			} else {
				int likeStatus = blogBean.getLikeStatus();
				// The request asks for the opposite state: status 1 sends 0, anything else sends
				// 1. The local status flips only when the like-count message comes back.
				int like = 1;
				if(likeStatus == 1){
					like = 0;
				}
				presenter.likeFeed(BaseApplication.getCurrentUserId(), blogBean.getFeedId(), like);
				Logger.debug("BlogFeedDetailActivity", "blog_feed_liked_iv");
			}
			break;
		case R.id.send_btn:
			if (BaseApplication.getCurrentUserId() == null) {
				requestLogin();
			} else {
				String content = commentEdit.getText().toString().trim();
				// Trimmed empty text sends nothing and leaves the input bar open.
				if (!TextUtils.isEmpty(content)) {
					BlogComment comment = new BlogComment();
					String blogId = blogBean.getFeedId();
					comment.setUserId(BaseApplication.getCurrentUserId());
					comment.setBlogId(blogId);
					comment.setContent(content);
					comment.setReplyName("");
					comment.setReplyToId(replyToId);
					
					submitComment(comment);
					
					// The field is cleared and the bars swapped right after the thread starts,
					// without waiting for the result.
					commentEdit.setText("");
					bottomLayout.setVisibility(View.VISIBLE);
					bottomCommentLayout.setVisibility(View.GONE);
					hideKeyboardFor(this);
				}
			}
			break;
		case R.id.sns_head:
			// A post owner is needed before opening the pet profile. isFriendPet is false only
			// when the post's user id equals the current user id.
			if(blogBean!= null && blogBean.getOwner()!=null){
				String feedUserId = blogBean.getUserId();
				Intent petProfileIntent = new Intent("com.talvetix.tortoise.VIEWPET");
				petProfileIntent.putExtra("petinfo", blogBean.getPet());
				if(feedUserId!=null && feedUserId.equals(BaseApplication.getCurrentUserId())){
					petProfileIntent.putExtra("isFriendPet", false);
				} else {
					petProfileIntent.putExtra("isFriendPet", true);
				}
				startActivity(petProfileIntent);
			} 
			
			break;
		case R.id.right_btn:
			String feedUserId = blogBean.getUserId();
			String feedId = blogBean.getFeedId();
			// Delete goes through a confirm dialog and is offered only to the post's own user.
			// Others get the poster's profile, or nothing when the post has no user id.
			if (feedUserId != null && BaseApplication.getCurrentUserId() != null
					&& BaseApplication.getCurrentUserId().equals(feedUserId)) {
				showConfirmDialog(R.string.prompt_delete, R.string.dialog_msg_delete_blog, new BlogDetailReplyDialogListener(this, feedUserId, feedId));
			} else {
				if (feedUserId != null) {
					Intent intent = new Intent("com.talvetix.tortoise.FRIENDPROFILE");
					intent.putExtra("friendUserId", feedUserId);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	private void submitComment(BlogComment comment) {
		// Loading is shown before the post thread starts; the result message dismisses it.
		showLoading();
		BlogDetailLoadThread thread = new BlogDetailLoadThread(this,
				comment);
		thread.start();
	}

	/**
	 * Stores the reply target before the login check, so it stays set even when login is
	 * requested. An empty hint falls back to the default hint.
	 */
	public void showReplyBox(String replyTo, String defaultHint) {
		replyToId = replyTo;
		if (BaseApplication.getCurrentUserId() == null) {
			requestLogin();
		} else {
			bottomLayout.setVisibility(View.GONE);
			bottomCommentLayout.setVisibility(View.VISIBLE);
			commentEdit.requestFocus();
			if(!com.talvetix.tortoise.util.StringUtils.isEmpty(defaultHint)){
				commentEdit.setHint(defaultHint);
			}else{
				commentEdit.setHint("\u8bf4\u70b9\u4ec0\u4e48\u5427\u2026");
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
		}
	}

	// ----- init service ----- //
	@Override
	protected void initService() {
		presenter = getService(DiscoverStore.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back first closes an open input bar and clears the reply target, consuming the key. Only
		// when the bar is hidden or missing does back reach the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && 
				bottomCommentLayout != null && bottomCommentLayout.getVisibility() == View.VISIBLE) {
			bottomCommentLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			replyToId = null;
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * Built with this activity when the object is constructed, which happens before onCreate runs.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(
			this);
}
