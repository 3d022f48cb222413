/*
 * Shows the list of food categories delivered by a loader over a background image that switches to
 * a random category's picture every 3000 ms while the fragment is resumed, reporting each
 * picture's drawable id to the host activity. Tapping a category without subcategories, or a
 * subcategory entry, loads that category's image into an overlay, slides the other rows off, grows
 * the overlay over the list and opens the products screen when that animation ends; the next
 * onResume undoes all of it. Categories with subcategories expand inline, one at a time, with that
 * state kept in the adapter. Scrolling hides the action bar and search button, which return 400 ms
 * after scrolling stops.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;
import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.datamodel.JFoodCategory;
import gov.weltevel.fsis.foodkeeper.datamodel.JFoodSubCategory;
import gov.weltevel.fsis.foodkeeper.intent.ProductsIntent;
import gov.weltevel.fsis.foodkeeper.intent.SearchIntent;
import gov.weltevel.fsis.foodkeeper.loader.CategoriesLoader;
import gov.weltevel.fsis.foodkeeper.ui.utils.ImageHelper;
import gov.weltevel.fsis.foodkeeper.ui.view.PicassoImageSwitcher;

import java.util.List;
import java.util.Random;

public class CategoriesFragment extends GoogleAnalyticsFragment {

	/**
	 * Filled with the activity's simple class name and then the required interface's name.
	 */
	private static final String EXCEPTION_FORMATTER = "%1$s must implement %2$s";
	/**
	 * Milliseconds between background changes, used both for the first post on resume and for each
	 * re-post by the runnable.
	 */
	private static final int UPDATE_INTERVAL = 3000;
	private CategoryImageListener mListener;
	private Handler mHandler;
	private Runnable mImageChangerRunnable;
	private List<JFoodCategory> mJFoodCategories;
	private ImageHelper mImageHelper;

	ListView mListView;
	FloatingActionButton mSearchButton;
	PicassoImageSwitcher mBackgroundImageSwitcher;
	ImageView mOverlayCategoryImage;
	View mOverlay;
	View mShade30;
	View mShade15;

	/**
	 * Row last animated away by animateTargetView, restored by cleanupAnimationOverlays.
	 */
	private View mTargetView;
	/**
	 * Set when a row animation starts, so the following onResume resets the overlay state exactly
	 * once.
	 */
	private boolean mShouldCleanUpAnimations;
	private Point mScreenSize;

	private ActionBar mActionBar;
	/**
	 * Also serves as the delay in ms before the action bar is shown again after scrolling stops.
	 */
	private static final int ACTIONBAR_ANIMATION_SPEED = 400;

	private CategoriesAdapter mCategoriesAdapter;

	public CategoriesFragment() {
		super();
		mShouldCleanUpAnimations = false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Failing here at attach keeps mListener non-null, which changeBackgroundImage relies on
		// since it calls it without a check.
		if (activity instanceof CategoryImageListener) {
			mListener = (CategoryImageListener) activity;
		} else {
			throw new RuntimeException(String.format(EXCEPTION_FORMATTER,
				activity.getClass().getSimpleName(),
				CategoryImageListener.class.getSimpleName()));
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);
		mHandler = new Handler(Looper.getMainLooper());
		// The runnable re-posts itself, so once started it repeats every UPDATE_INTERVAL until
		// setBackgroundImageSwitcherEnabled(false) removes it; it is first posted from onResume.
		mImageChangerRunnable = new Runnable() {

			@Override
			public void run() {
				changeBackgroundImage();
				mHandler.postDelayed(mImageChangerRunnable, UPDATE_INTERVAL);
			}
		};

		// Kept for loadOverlayBackground, which resizes overlay images to the full screen.
		mScreenSize = ((FoodKeeperApplication) getActivity().getApplication()).getScreenSize();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_categories, container, false);
		// Fills the package-visible view fields from the inflated layout; every other method uses
		// them after this call.
		ButterKnife.inject(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final Activity activity = getActivity();

		FoodKeeperApplication foodKeeperApplication = (FoodKeeperApplication) activity.getApplication();
		Point screenSize = foodKeeperApplication.getScreenSize();
		mBackgroundImageSwitcher.setScreenSize(screenSize);
		mBackgroundImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
		mBackgroundImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
		// Supplies the two ImageViews the switcher alternates between, each center-cropped to fill
		// the frame.
		mBackgroundImageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				// Create a new ImageView and set its properties
				ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(params);
				return imageView;
			}
		});

		LoaderManager loaderManager = getLoaderManager();
		// Category data arrives in onLoadFinished, which rebuilds the adapter and item click
		// listener on each delivery.
		loaderManager.initLoader(R.id.loader_categories, null,
			new CategoriesLoader.AbstractCategoriesLoaderCallbacks(foodKeeperApplication) {
				@Override
				public void onLoadFinished(Loader<List<JFoodCategory>> categoryLoader, List<JFoodCategory> data) {
					mJFoodCategories = data;
					mCategoriesAdapter = new CategoriesAdapter(getActivity(), data);
					mListView.setAdapter(mCategoriesAdapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
												long id) {
							final JFoodCategory category =
								(JFoodCategory) parent.getItemAtPosition(position);

							// Only rows without subcategories open products from a row click; rows
							// with subcategories are handled by the adapter's CheckedTextView
							// listener.
							if (category.getSubCategories() == null) {
								loadOverlayBackground(category.getCategoryDrawableId());
								// The overlay image is requested first, and the products activity
								// starts with fade animations only from the animation's end
								// callback.
								animateTargetView(view, new OnAnimationEndListener() {
									@Override
									public void onEnd() {
										ActivityOptions options =
											ActivityOptions.makeCustomAnimation(
												activity,
												R.anim.abc_fade_in,
												R.anim.abc_fade_out);
										startActivity(
											new ProductsIntent(activity, category),
											options.toBundle());
									}
								});
							}
						}
					});

					// Set the background image
					changeBackgroundImage();
				}
			});

		mActionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Removing the pending show on every state change means the bar returns only 400
				// ms after the last move to idle.
				mListView.removeCallbacks(mShowActionBarRunnable);
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mListView.postDelayed(mShowActionBarRunnable, ACTIONBAR_ANIMATION_SPEED);
				} else {
					// Checked first so repeated non-idle state changes do not call hide again.
					if (mActionBar.isShowing()) {
						mActionBar.hide();
						mSearchButton.hide();
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

				if (mCategoriesAdapter != null) {
					int expandedPosition = mCategoriesAdapter.getLastExpandedPosition();

					// Collapses the expanded box once its row leaves the visible range, e.g. first
					// visible 5 and 6 visible covers 5..10, so position 11 (11 >= 5 + 6) or 4 is
					// collapsed.
					if (expandedPosition != -1 && (expandedPosition < firstVisibleItem ||
						expandedPosition >= (firstVisibleItem + visibleItemCount))) {
						mCategoriesAdapter.hideExpandedBox();
					}
				}
			}
		});

		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On Lollipop and later the button centre is passed for the transition, e.g. left
				// 600 and width 112 give cx 656.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					int cx = mSearchButton.getLeft() + mSearchButton.getWidth() / 2;
					int cy = mSearchButton.getTop() + mSearchButton.getHeight() / 2;

					startActivityWithSceneTransitionAnimation(new SearchIntent(getActivity(), cx, cy));
				} else {
					startActivity(new SearchIntent(getActivity()));
				}

			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		setBackgroundImageSwitcherEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		setBackgroundImageSwitcherEnabled(true);

		// Runs after coming back from the products screen, restoring the list the row animation
		// left behind.
		if (mShouldCleanUpAnimations) {
			cleanupAnimationOverlays();
			mShouldCleanUpAnimations = false;
		}
	}

	private void setBackgroundImageSwitcherEnabled(boolean enabled) {
		// Both are created in onActivityCreated, so calls before that do nothing.
		if (mHandler != null && mImageChangerRunnable != null) {
			if (enabled) {
				mHandler.postDelayed(mImageChangerRunnable, UPDATE_INTERVAL);
			} else {
				mHandler.removeCallbacks(mImageChangerRunnable);
			}
		}
	}

	/**
	 * Reverses each property animateTargetView changes: target row alpha and visibility, overlay
	 * transforms and visibility, row offsets and alpha, list enabled state, both shades and the
	 * overlay bitmap.
	 */
	private void cleanupAnimationOverlays() {
		if (mTargetView != null) {
			mTargetView.setAlpha(1F);
			mTargetView.setVisibility(View.VISIBLE);
		}
		mOverlay.setVisibility(View.GONE);
		mOverlay.setTranslationX(0);
		mOverlay.setTranslationY(0);
		mOverlay.setScaleX(1);
		mOverlay.setScaleY(1);

		int childCount = mListView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = mListView.getChildAt(i);
			child.setTranslationY(0);
			child.setAlpha(1F);
		}

		mListView.setEnabled(true);
		mShade15.setVisibility(View.GONE);
		mShade30.setAlpha(1F);
		mShade30.setVisibility(View.VISIBLE);

		if(mOverlayCategoryImage != null) {
			mOverlayCategoryImage.setImageBitmap(null);
		}
	}

	/**
	 * Takes either a plain category row or a subcategory TextView; stops the background loop,
	 * disables the list, pushes the other rows away, hides the tapped row and grows the overlay
	 * from the row to cover the list, calling endListener when the 800 ms overlay animation
	 * finishes.
	 */
	private void animateTargetView(View view, final OnAnimationEndListener endListener) {
		final Activity activity = getActivity();

		if (activity != null) {
			setBackgroundImageSwitcherEnabled(false);
			mShouldCleanUpAnimations = true;
			mListView.setEnabled(false);

			Resources resources = getResources();
			int duration = resources.getInteger(android.R.integer.config_shortAnimTime);
			int listWidth = mListView.getMeasuredWidth();
			int listHeight = mListView.getMeasuredHeight();
			int productLeftMargin = resources.getDimensionPixelSize(R.dimen.products_list_margin);
			int productRightMargin = resources.getDimensionPixelSize(R.dimen.product_list_margin_right);
			int categoryButtonMargin = resources.getDimensionPixelSize(R.dimen.category_button_margin);
			int categoryButtonHeight = resources.getDimensionPixelSize(R.dimen.category_button_height);
			int shadowPadding = resources.getDimensionPixelSize(R.dimen.padding_normal);
			final boolean fadeOutTargetView;

			// For a subcategory TextView the list row is its great-grandparent, which fades out; a
			// plain category row is hidden at once.
			if (view instanceof TextView) {
				mTargetView = (View) view.getParent().getParent().getParent();
				fadeOutTargetView = true;
			} else {
				mTargetView = view;
				fadeOutTargetView = false;
			}

			int target = mTargetView.getTop();

			// If this is a sub-category, add the height of the category button
			// and the padding to the target offset so the surrounding views move
			// by the same number of pixels
			if (view instanceof TextView) {
				// E.g. row top 200, padding 16, button height 72 and text top 40 give target 328.
				target += shadowPadding + categoryButtonHeight + view.getTop();
			}

			int childCount = mListView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = mListView.getChildAt(i);

				// The tapped row itself, with an equal top, is skipped; with target 328 and button
				// 72, rows above move up 400 px, and with list height 1200 rows below move down
				// 872 px.
				if (child.getTop() < mTargetView.getTop()) {
					child.animate().setDuration(600).translationY(-(target + categoryButtonHeight))
						.alpha(0F).withLayer();
				} else if (child.getTop() > mTargetView.getTop()) {
					child.animate().setDuration(600).translationY(listHeight - target)
						.alpha(0F).withLayer();
				}
			}

			if (fadeOutTargetView) {
				mTargetView.animate().setDuration(duration).alpha(0F).withLayer();
			} else {
				mTargetView.setVisibility(View.INVISIBLE);
			}

			float scaleX = 1F;
			// Narrows the overlay from the button width to the product list width, e.g. list 1080,
			// product margins 48 and 48, button margin 16 give 984 / 1048 ≈ 0.94; with no right
			// margin it stays 1.
			if (productRightMargin > 0) {
				scaleX = (float) (listWidth - productRightMargin - productLeftMargin) /
					(listWidth - (categoryButtonMargin * 2));
			}
			// Stretches the button height to 1.2 times the list height, e.g. 1200 * 1.2 / 72 = 20.
			float scaleY = (float) (listHeight * 1.2 / categoryButtonHeight);
			int left = productLeftMargin - categoryButtonMargin;
			// E.g. (1200 - 72 - 16) / 2 = 556 px from the list top.
			int top = (listHeight - categoryButtonHeight - shadowPadding) / 2;
			// 3 dp in pixels; the overlay starts shifted left by this and widened by the same
			// amount relative to the list width, so it begins slightly wider than the row.
			float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				3, resources.getDisplayMetrics());

			// Scaling grows rightward from the left edge and evenly about the button's vertical
			// middle.
			mOverlay.setPivotX(0F);
			mOverlay.setPivotY((float) categoryButtonHeight / 2);
			mOverlay.setTranslationX(-pixels);
			mOverlay.setTranslationY(target);
			mOverlay.setScaleX(1F + (pixels / listWidth));
			mOverlay.setVisibility(View.VISIBLE);

			// The 30 shade fades out while the 15 shade fades in over the same 800 ms.
			mShade30.setAlpha(1F);
			mShade30.setVisibility(View.VISIBLE);
			mShade30.animate().setDuration(800).alpha(0F).withLayer().withEndAction(new Runnable() {
				@Override
				public void run() {
					mShade30.setVisibility(View.GONE);
				}
			});
			mShade15.setAlpha(0F);
			mShade15.setVisibility(View.VISIBLE);
			mShade15.animate().setDuration(800).alpha(1F).withLayer();

			mOverlay.animate().setDuration(800).translationX(left).translationY(top)
				.scaleX(scaleX).scaleY(scaleY).withLayer().withEndAction(new Runnable() {
				@Override
				public void run() {
					// Skipped when the fragment was detached during the animation, since the end
					// action would otherwise start an activity from a detached fragment.
					if (isAdded() && endListener != null) {
						endListener.onEnd();
					}
				}
			});
		}
	}

	/**
	 * Picasso loads the drawable asynchronously, scaled and center-cropped to the screen size;
	 * nothing is loaded while detached.
	 */
	private void loadOverlayBackground(int drawableId) {
		final Activity activity = getActivity();
		if(activity != null) {
			Picasso.with(activity)
				.load(drawableId)
				.resize(mScreenSize.x, mScreenSize.y)
				.centerCrop()
				.into(mOverlayCategoryImage);
		}
	}

	private void changeBackgroundImage() {
		// Does nothing until categories have loaded and the views are bound.
		if (mJFoodCategories != null && mBackgroundImageSwitcher != null) {

			// Create the image helper lazily
			if (mImageHelper == null) {
				// Built once, from the first category list delivered.
				mImageHelper = new ImageHelper(mJFoodCategories);
			}

			int size = mJFoodCategories.size();
			if (size > 0) {
				Random rand = new Random();
				// nextInt(size) yields 0 to size - 1, e.g. 0..11 for 12 categories, so the same
				// picture can come up twice in a row.
				long categoryId = mJFoodCategories.get(rand.nextInt(size)).getId();
				int id = mImageHelper.getDrawableId(categoryId);
				mListener.onCategoryImageIdChanged(id);
				mBackgroundImageSwitcher.setImageResource(id);
			}
		}
	}

	/**
	 * Expansion state is mLastExpandedPosition (-1 when none is open) and mLastToggledView, the
	 * holder toggled most recently.
	 */
	private class CategoriesAdapter extends ArrayAdapter<JFoodCategory> {
		private static final int ANIMATION_DURATION = 500;
		private static final long ANIMATION_DELAY = 100;
		private static final int VIEW_TYPE_CATEGORY = 0;
		private static final int VIEW_TYPE_SUBCATEGORY = 1;

		private final LayoutInflater mLayoutInflater;
		private int mLastExpandedPosition;
		private ViewHolder mLastToggledView;

		public CategoriesAdapter(Context context, List<JFoodCategory> objects) {
			// Resource id 0 because getView inflates its own layouts.
			super(context, 0, objects);
			mLastExpandedPosition = -1;
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getViewTypeCount() {
			// Matches the two values getItemViewType returns, so recycled views are only reused
			// for rows of the same layout.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			JFoodCategory category = getItem(position);
			return (category.getSubCategories() == null) ? VIEW_TYPE_CATEGORY : VIEW_TYPE_SUBCATEGORY;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			int viewType = getItemViewType(position);
			final ViewHolder viewHolder;
			if (convertView == null) {
				if (viewType == VIEW_TYPE_CATEGORY) {
					convertView = mLayoutInflater.inflate(
						R.layout.layout_category_list_item, parent, false);
					viewHolder = new ViewHolder();
					viewHolder.text = (TextView) convertView.findViewById(R.id.view_text);

				} else {
					convertView = mLayoutInflater.inflate(
						R.layout.layout_category_list_item_with_subs, parent, false);
					viewHolder = new ViewHolder();
					viewHolder.container = (LinearLayout) convertView.findViewById(
						R.id.view_category_container);
					viewHolder.text = (TextView) convertView.findViewById(R.id.view_text);
					viewHolder.subcategoryContainer = (LinearLayout) convertView.findViewById(
						R.id.view_subcategory_container);

					// Attached once per inflated view; the position is read from the container tag
					// at click time because the view is reused for other positions.
					if (viewHolder.text instanceof CheckedTextView) {
						viewHolder.text.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								final CheckedTextView checkedTextView = (CheckedTextView) viewHolder.text;
								checkedTextView.setChecked(!checkedTextView.isChecked());

								if (checkedTextView.isChecked()) {
									int pos = (Integer) viewHolder.subcategoryContainer.getTag();
									// Collapses the box open at another position so only one is
									// expanded at a time.
									if (mLastExpandedPosition != -1 && mLastExpandedPosition != pos &&
										mLastToggledView != null) {
										setSubcategoryBoxVisible(mLastToggledView, false);
									}

									setSubcategoryBoxVisible(viewHolder, true);
									JFoodCategory category = getItem(pos);
									// Subcategory entries are rebuilt on every expansion.
									addSubcategories(viewHolder, category);
									adjustListViewScroll(parent, pos);
									mLastExpandedPosition = pos;
								} else {
									setSubcategoryBoxVisible(viewHolder, false);
									mLastExpandedPosition = -1;
								}

								// Recorded on both expand and collapse, so hideExpandedBox targets
								// the holder last clicked.
								mLastToggledView = viewHolder;
							}
						});
					}
				}

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			JFoodCategory category = getItem(position);
			viewHolder.text.setText(category.getName());

			if (viewType == VIEW_TYPE_SUBCATEGORY) {
				// Save position for later use
				viewHolder.subcategoryContainer.setTag(Integer.valueOf(position));

				// If this position isn't supposed to be expanded, make sure it
				// isn't staying expanded.
				if (position != mLastExpandedPosition) {
					setSubcategoryBoxVisible(viewHolder, false);
				}
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public long getItemId(int position) {
			JFoodCategory category = getItem(position);
			return category.getId();
		}

		private void adjustListViewScroll(ViewGroup parent, final int position) {
			if (parent instanceof ListView) {
				final ListView listView = (ListView) parent;

				// Posted to run after the click handling returns; it also re-enables the list.
				listView.post(new Runnable() {
					@Override
					public void run() {
						listView.smoothScrollToPosition(position);
						listView.setEnabled(true);
					}
				});
			}
		}

		private void addSubcategories(ViewHolder viewHolder, JFoodCategory category) {
			final Context context = mLayoutInflater.getContext();
			List<JFoodSubCategory> subCategories = category.getSubCategories();

			if (subCategories != null) {
				// Cleared first so expanding the same row again does not add duplicate entries.
				viewHolder.subcategoryContainer.removeAllViews();
				int index = 0;
				for (final JFoodSubCategory subCategory : subCategories) {
					TextView text = (TextView) mLayoutInflater.inflate(
						R.layout.layout_subcategory_list_item, viewHolder.subcategoryContainer, false);
					text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							loadOverlayBackground(subCategory.getCategoryDrawableId());
							animateTargetView(view, new OnAnimationEndListener() {
								@Override
								public void onEnd() {
									// Started through the adapter's context, without transition
									// options.
									context.startActivity(new ProductsIntent(context, subCategory));
								}
							});
						}
					});
					text.setText(subCategory.getName());
					viewHolder.subcategoryContainer.addView(text);

					// Animate the alpha from 0 to 1
					text.setAlpha(0F);
					// Staggered fade: entry 0 starts at 0 ms, 1 at 100 ms, 2 at 200 ms, each
					// lasting 500 ms.
					text.animate().setDuration(ANIMATION_DURATION).setStartDelay(index++ * ANIMATION_DELAY).alpha(1F);
				}
			}
		}

		/**
		 * Expanded boxes get normal padding above and below the container; collapsed ones get
		 * none.
		 */
		private void setSubcategoryBoxVisible(ViewHolder viewHolder, boolean isVisible) {
			int paddingTopBottom = 0;
			if (isVisible) {
				paddingTopBottom = getContext().getResources().getDimensionPixelSize(R.dimen.padding_normal);
			}

			viewHolder.container.setPadding(0, paddingTopBottom, 0, paddingTopBottom);
			viewHolder.subcategoryContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}

		public int getLastExpandedPosition() {
			return mLastExpandedPosition;
		}

		/**
		 * Collapses the box only; mLastExpandedPosition and the CheckedTextView's checked state
		 * stay as they are.
		 */
		public void hideExpandedBox() {
			if (mLastToggledView != null) {
				setSubcategoryBoxVisible(mLastToggledView, false);
			}
		}
	}

	/**
	 * container and subcategoryContainer are set only for rows with subcategories and stay null
	 * for plain rows.
	 */
	private static class ViewHolder {
		TextView text;
		LinearLayout container;
		LinearLayout subcategoryContainer;
	}

	/**
	 * Runnable to display the ActionBar. Used for programmatically showing
	 * the ActionBar again after scrolling is done.
	 */
	private Runnable mShowActionBarRunnable = new Runnable() {
		@Override
		public void run() {
			// Shows both only when the bar is hidden, so a run after an already-visible state does
			// nothing.
			if (!mActionBar.isShowing()) {
				mActionBar.show();
				mSearchButton.show();
			}
		}
	};

	/**
	 * Run by animateTargetView when its overlay animation ends while the fragment is still added.
	 */
	private interface OnAnimationEndListener {
		void onEnd();
	}

	/**
	 * Must be implemented by the host activity; receives each new background drawable id.
	 */
	public interface CategoryImageListener {
		void onCategoryImageIdChanged(int drawableId);
	}
}
