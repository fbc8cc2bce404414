/*
 * Hosts a two-page ViewPager for questions and answers: page 0 is QuestionFragment and page 1 is
 * QuestionAnwserMineFragment, each paired with an icon and a label in the tab bar. onTabSeleteced
 * keeps the selected state of those pairs in step with the pager. It is reached both from tab
 * clicks and from onPageSelected when the user swipes. The title bar's right button starts
 * AskQuestionActivity for a result under REQ_ASK_QUESTION.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.QuestionAnwserViewPagerAdapter;
import com.calbetor.sunhome.jdcl.fragment.QuestionAnwserMineFragment;
import com.calbetor.sunhome.jdcl.fragment.QuestionFragment;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	public static final int REQ_ASK_QUESTION = 0X001;

	private List<ImageView> mTabIvs;
	private List<TextView> mTabTvs;
	/**
	 * -1 means no tab is selected yet, so the first call to onTabSeleteced(0) does not try to
	 * clear a previous tab.
	 */
	private int mLastPosition = -1;
	private ViewPager mViewPager;
	private List<Fragment> mFragments;
	private QuestionAnwserViewPagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_answer);
		initViews();
		initEvnents();
	}

	private void initViews() {
		inittopview();
		setTitleText("问答");
		setRightImg(R.drawable.question_ask);
		setLlRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAnswerActivity.this,
						AskQuestionActivity.class);
				startActivityForResult(intent, REQ_ASK_QUESTION);
			}
		});

		mViewPager = (ViewPager) findViewById(R.id.id_content_vp);
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new QuestionFragment());
		mFragments.add(new QuestionAnwserMineFragment());

		mTabIvs = new ArrayList<ImageView>();
		mTabTvs = new ArrayList<TextView>();
		ImageView id_question_iv = (ImageView) findViewById(R.id.id_question_iv);
		TextView id_question_tv = (TextView) findViewById(R.id.id_question_tv);
		ImageView id_mine_iv = (ImageView) findViewById(R.id.id_mine_iv);
		TextView id_mine_tv = (TextView) findViewById(R.id.id_mine_tv);
		mTabIvs.add(id_question_iv);
		mTabIvs.add(id_mine_iv);
		mTabTvs.add(id_question_tv);
		mTabTvs.add(id_mine_tv);

		mAdapter = new QuestionAnwserViewPagerAdapter(
				getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mAdapter);

		// Selects the first tab before initEvnents attaches the page listener, so no page callback
		// runs for this call.
		onTabSeleteced(0);
	}

	private void initEvnents() {
		findViewById(R.id.id_question_ll).setOnClickListener(this);
		findViewById(R.id.id_answer_ll).setOnClickListener(this);
		findViewById(R.id.id_mine_ll).setOnClickListener(this);
		mViewPager.addOnPageChangeListener(this);
	}

	private void onTabSeleteced(int position) {
		// Ignores repeats and any index outside 0..1, the only indices the two tab lists hold.
		if (position == mLastPosition || position < 0 || position > 1) {
			return;
		}
		// Clears the previously selected pair before marking the new one, so exactly one icon and
		// label stay selected.
		if (mLastPosition > -1 && mLastPosition < 2) {
			mTabIvs.get(mLastPosition).setSelected(false);
			mTabTvs.get(mLastPosition).setSelected(false);
		}
		mTabIvs.get(position).setSelected(true);
		mTabTvs.get(position).setSelected(true);
		mViewPager.setCurrentItem(position);
		mLastPosition = position;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The question tab goes through onTabSeleteced; the other two only move the pager and rely
		// on onPageSelected to update the tab state.
		case R.id.id_question_ll:
			onTabSeleteced(0);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.id_answer_ll:

			mViewPager.setCurrentItem(1);
			break;
		// The answer and mine tabs both lead to page 1, the only other page.
		case R.id.id_mine_ll:
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		onTabSeleteced(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
