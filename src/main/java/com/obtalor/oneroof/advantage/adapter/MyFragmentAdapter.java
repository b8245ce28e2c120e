/*
 * Feeds a fixed, caller-built list of fragments to a ViewPager through FragmentStatePagerAdapter.
 * The pager asks for fragments by position, and the list passed in is used directly without being
 * copied.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obtalor.baseutils.activity.BaseFragment;

import java.util.List;

public class MyFragmentAdapter extends FragmentStatePagerAdapter {
  private List<BaseFragment> fragments;

  public MyFragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
    super(fm);
    this.fragments = fragmentList;
  }

  /**
   * Delegates unchanged to the base class.
   */
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    return super.instantiateItem(container, position);
  }

  /**
   * Delegates unchanged to the base class.
   */
  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    super.destroyItem(container, position, object);
  }

  /**
   * Returns the pre-built instance at that position rather than creating a new fragment.
   */
  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    // A null list gives zero pages.
    return fragments == null ? 0 : fragments.size();
  }
}
