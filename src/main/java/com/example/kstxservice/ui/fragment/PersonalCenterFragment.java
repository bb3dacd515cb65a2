/*
 * Builds a personal-center screen: a grouped list with a user header group followed by three
 * groups of menu entries, plus a four-item shortcut grid, and sends taps on them to other
 * activities, most only after a login check against DataCache. onCreateView wires views,
 * listeners, the fixed menu lists and the adapter; onResume then renders the cached user at once
 * and asks the server for fresh user data, re-rendering when the reply or error arrives. The
 * groupBean list is shared state: initUserData rebuilds it and the child-click handler indexes it
 * by group and child position, so menu order and switch cases must agree. A broadcast receiver,
 * once registered, can start the same server refresh.
 */
package com.example.kstxservice.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.PersonalCenterRecyclerAdapter;
import com.example.kstxservice.adapter.ShortCutGridViewAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.entity.ShortcutInEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.interfaces.IOnFocusListenable;
import com.example.kstxservice.interfaces.TopBarClickListener;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.AncestralHallActivity;
import com.example.kstxservice.ui.HelpAndFeedBackActivity;
import com.example.kstxservice.ui.HistoriographerRankActivity;
import com.example.kstxservice.ui.HistoriographerRightsActivity;
import com.example.kstxservice.ui.InviteFriendsActivity;
import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.ui.MainActivity;
import com.example.kstxservice.ui.MyBookcasesActivity;
import com.example.kstxservice.ui.MyFamilyListActivity;
import com.example.kstxservice.ui.MyGridView;
import com.example.kstxservice.ui.MyHistoryMuseumListActivity;
import com.example.kstxservice.ui.MyIntegralActivity;
import com.example.kstxservice.ui.MyLabelActivity;
import com.example.kstxservice.ui.MyPhotoRecyListActivity;
import com.example.kstxservice.ui.MySapceActivity;
import com.example.kstxservice.ui.MyStoryListActivity;
import com.example.kstxservice.ui.MyVideoRecyListActivity;
import com.example.kstxservice.ui.PayRecordActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SetActivity;
import com.example.kstxservice.ui.UserInfoActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumFragment;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 个人中心fragment
 */

public class PersonalCenterFragment extends MyBaseFragment implements IOnFocusListenable {

  /**
   * Root view inflated in onCreateView; initView does all its view lookups through it.
   */
  private View view;
  private TopBar topBar;
  private ImageView userImg;
  private MyGridView shortcut_in;
  /**
   * Entries for the shortcut grid; their order fixes the positions handled in addListener, e.g.
   * position 1 is the album entry and opens MyPhotoRecyListActivity.
   */
  private List<ShortcutInEntity> shortCutEntityList;
  private PullLoadMoreRecyclerView titleLV;
  /**
   * The three menu lists become groups 1, 2 and 3 of groupBean in that order; each entry's index
   * in its list is the childPosition switched on in onChildClick, so inserting an entry shifts
   * every later case.
   */
  private List<PersonalListTitle> titleListOne;
  private List<PersonalListTitle> titleListTwo;
  private List<PersonalListTitle> titleListThree;
  private PersonalCenterRecyclerAdapter personalCenterRecyclerAdapter;
  private TextView user_name;
  private TextView user_desc;
  /**
   * Grouped data handed to the adapter in initRecylist; it is created in initData before
   * initRecylist runs, and initUserData clears and refills this same list object rather than
   * assigning a new one.
   */
  private List<GroupBean> groupBean;
  /**
   * Holds exactly one user after initUserData: the cached user, or a new UserEntity when none is
   * cached, so group 0 has a child for the header row either way.
   */
  private List<UserEntity> userList;
  private RelativeLayout userRL;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    // attachToRoot is false so the container attaches the view itself; the root is kept in view
    // for the lookups in initView.
    view = inflater.inflate(R.layout.personal_center_fragment, container, false);
    // Order matters: initView fills the view fields used by addListener, initData and
    // initShortCutInAndBanner, and initData creates groupBean before calling initRecylist, which
    // passes that list to the adapter. The list has no groups until initUserData runs from
    // onResume.
    initView();
    addListener();
    initData();
    initShortCutInAndBanner();
    return view;
  }

  private void initData() {
    // groupBean must exist before initRecylist runs at the end of this method, and userList being
    // non-null is what lets initUserData do its work.
    groupBean = new ArrayList<>();
    userList = new ArrayList<>();
    topBar.setTitleText("个人中心");
    // Both top-bar buttons are made invisible, so this listener only matters if a caller shows
    // them again; the right button would open settings.
    topBar.setLeftVisibility(View.INVISIBLE);
    topBar.setRightVisibility(View.INVISIBLE);
    topBar.setRightBackgroundResource(R.drawable.set_person_blue);
    topBar.setTopBarClickListener(new TopBarClickListener() {
      @Override
      public void leftBtnClick() {

      }

      @Override
      public void rightBtnClick() {
        // Same target as the settings entry in group 3 of the list.
        Intent intentSet = new Intent(getActivity(), SetActivity.class);
        startActivity(intentSet);
      }

    });
    titleListOne = new ArrayList<>();
    titleListTwo = new ArrayList<>();
    titleListThree = new ArrayList<>();
    PersonalListTitle myVideo = new
        PersonalListTitle(R.drawable.video_person, "我的视频", R.drawable.btn_into_3x);
    PersonalListTitle myPhoto = new
        PersonalListTitle(R.drawable.photo_person, "我的相册", R.drawable.btn_into_3x);
    PersonalListTitle myStory = new
        PersonalListTitle(R.drawable.story_person, "我的记事", R.drawable.btn_into_3x);
    PersonalListTitle myBook = new
        PersonalListTitle(R.drawable.book_person, "我的书籍", R.drawable.btn_into_3x);
    PersonalListTitle myFamilyTree = new
        PersonalListTitle(R.drawable.family_tree_person, "我的家谱", R.drawable.btn_into_3x);
    PersonalListTitle personalFamilyAncestral = new
        PersonalListTitle(R.drawable.family_ancestral_person, "家族祠堂", R.drawable.btn_into_3x);
    PersonalListTitle myHistoryMuseum = new
        PersonalListTitle(R.drawable.personal_history_museum_72, "我的史馆", R.drawable.btn_into_3x);
    titleListOne.add(myVideo);
    titleListOne.add(myPhoto);
    titleListOne.add(myStory);
    titleListOne.add(myBook);
    titleListOne.add(myFamilyTree);
    titleListOne.add(personalFamilyAncestral);
    titleListOne.add(myHistoryMuseum);

    PersonalListTitle inviteFriends = new
        PersonalListTitle(R.drawable.invite_friends_person, "邀请好友", R.drawable.btn_into_3x);
    PersonalListTitle myLabel = new
        PersonalListTitle(R.drawable.label_personal, "我的标签", R.drawable.btn_into_3x);
    PersonalListTitle mySpace = new
        PersonalListTitle(R.drawable.myspace_out_person, "我的空间", R.drawable.btn_into_3x);
    PersonalListTitle myIntegral = new
        PersonalListTitle(R.drawable.my_integral_person, "我的积分", R.drawable.btn_into_3x);
    PersonalListTitle payRecord = new
        PersonalListTitle(R.drawable.pay_recored_person, "交易记录", R.drawable.btn_into_3x);
    titleListTwo.add(inviteFriends);
    titleListTwo.add(myLabel);
    titleListTwo.add(mySpace);
    titleListTwo.add(myIntegral);
    titleListTwo.add(payRecord);

    PersonalListTitle nofication = new
        PersonalListTitle(R.drawable.nofication_person, "通知", R.drawable.btn_into_3x);
    PersonalListTitle operation = new
        PersonalListTitle(R.drawable.set_person_blue, "设置", R.drawable.btn_into_3x);
    titleListThree.add(nofication);
    titleListThree.add(operation);
    // Called last so the adapter receives the groupBean list created above; the groups themselves
    // are added later by initUserData.
    initRecylist();
  }

  private void initUserData() {
    // userList is null only before initData has run, so this guard skips the rebuild if called
    // before onCreateView.
    if (userList != null) {
      userList.clear();
      if (DataCache.userIsNull(getContext())) {
        // When logged out a fresh UserEntity keeps the header row present; the header click and
        // the adapter callback decide logged-in versus logged-out by whether its sys_account_id is
        // empty.
        userList.add(new UserEntity());
      } else {
        userList.add(DataCache.getUser(getContext()));
      }
      // The four groups are added in a fixed order that onChildClick relies on: 0 user header, 1
      // content entries, 2 account entries, 3 notice and settings. The differing blank titles and
      // the "user" tag are passed to GroupBean as given.
      groupBean.clear();
      groupBean.add(new GroupBean("", "user", userList));
      groupBean.add(new GroupBean("  ", "", titleListOne));
      groupBean.add(new GroupBean(" ", "", titleListTwo));
      groupBean.add(new GroupBean(" ", "", titleListThree));
      personalCenterRecyclerAdapter.notifyDataSetChanged();
    }

  }

  private void initView() {
    topBar = view.findViewById(R.id.topBar);
    userImg = view.findViewById(R.id.user_img);
    userImg.setImageResource(R.drawable.user_img);
    // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
    userImg.setScaleType(ImageView.ScaleType.FIT_XY);
    shortcut_in = view.findViewById(R.id.shortcut_in);
    titleLV = view.findViewById(R.id.operation);
    userRL = view.findViewById(R.id.user_layout);
    user_name = view.findViewById(R.id.user_name);
    user_desc = view.findViewById(R.id.user_desc);
  }

  /**
   * Grid order defines positions 0 to 3 handled in addListener: story, album, video, books. This
   * differs from titleListOne, where video comes first, so the two switch statements use different
   * numbers for the same targets.
   */
  private void initShortCutInAndBanner() {
    ShortcutInEntity story = new ShortcutInEntity(R.drawable.my_history, "我的记事");
    ShortcutInEntity galary = new ShortcutInEntity(R.drawable.galary, "我的相册");
    ShortcutInEntity video = new ShortcutInEntity(R.drawable.video, "我的视频");
    ShortcutInEntity ebook = new ShortcutInEntity(R.drawable.ebook, "我的书籍");
    shortCutEntityList = new ArrayList<>();
    shortCutEntityList.add(story);
    shortCutEntityList.add(galary);
    shortCutEntityList.add(video);
    shortCutEntityList.add(ebook);
    shortcut_in.setAdapter(new ShortCutGridViewAdapter(getActivity(), shortCutEntityList));

  }

  public void onClicked(View v) {
  }


  /**
   * Sets the list up as a linear view with pulling turned off and attaches the adapter with two
   * tap paths: an object callback, which this code acts on only for UserEntity objects, and the
   * per-child click listener.
   */
  public void initRecylist() {
    titleLV.setLinearLayout();
    titleLV.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
      @Override
      public void onRefresh() {
        // Both pull directions are disabled below; these handlers only end any pull state so the
        // view is never left loading.
        titleLV.setPullLoadMoreCompleted();
      }

      @Override
      public void onLoadMore() {
        titleLV.setPullLoadMoreCompleted();
      }
    });
    titleLV.setPullRefreshEnable(false);
    titleLV.setPushRefreshEnable(false);
    personalCenterRecyclerAdapter = new PersonalCenterRecyclerAdapter(getActivity(), groupBean, 1);
    personalCenterRecyclerAdapter.setCallBackObjectI(new CallBackObjectI() {
      @Override
      public void onCallBack(Object object) {
        if (object instanceof UserEntity) {
          UserEntity user = (UserEntity) object;
          // A non-empty sys_account_id counts as logged in; otherwise the user gets a toast and
          // the login screen and nothing else happens on this tap.
          if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {//登录
            //审核状态 0-待申请; 1-待审核; 2-成功; 3-失败; 4-剔除
            if (StrUtil.isEmpty(user.getHistoriographer_disable()) || "1"
                .equals(user.getHistoriographer_disable())) {
              // Status handling runs only when historiographer_disable is empty or "1"; "2" shows
              // the frozen toast and any other value does nothing. Example: disable "1" with
              // status "2", "4" or "6" opens HistoriographerRankActivity, status "0" opens
              // HistoriographerRightsActivity, and a status outside 0 to 7 falls through the
              // switch with no action.
              int historiographer_status = StrUtil.getZeroInt(user.getHistoriographer_status());
              switch (historiographer_status) {
                case 0://待申请，赶紧去申请
                  getMyActivity()
                      .startActivity(new Intent(getMyActivity(),
                          HistoriographerRightsActivity.class));
                  break;
                case 1://待审核
                  MyToast.makeText(getMyActivity(), "申请史官审核中", Toast.LENGTH_SHORT);

                  break;
                case 2://成功
                  getMyActivity()
                      .startActivity(new Intent(getMyActivity(), HistoriographerRankActivity.class));
                  break;
                case 3://失败
                  MyToast
                      .makeText(getMyActivity(), "申请史官失败,如有疑问请联系客服", Toast.LENGTH_SHORT);
                  break;
                case 4://剔除
                  getMyActivity()
                      .startActivity(new Intent(getMyActivity(), HistoriographerRankActivity.class));

                  break;
                case 5://待审核
                  MyToast.makeText(getMyActivity(), "申请五星史官审核中", Toast.LENGTH_SHORT);

                  break;
                case 6://成功
                  getMyActivity()
                      .startActivity(new Intent(getMyActivity(), HistoriographerRankActivity.class));
                  break;
                case 7://失败
                  MyToast.makeText(getMyActivity(), "申请五星史官失败，如有疑问请联系客服",
                      Toast.LENGTH_SHORT);
                  break;
              }
            } else if ("2".equals(user.getHistoriographer_disable())) {
              MyToast.makeText(getMyActivity(), "史官已冻结,如有疑问请联系客服", Toast.LENGTH_SHORT);
            }
          } else {//未登录
            MyToast.makeText(getMyActivity(), "请先登录", Toast.LENGTH_SHORT);
            getMyActivity().startActivity(new Intent(getMyActivity(), LoginActivity.class));
          }
        }
      }
    });

    personalCenterRecyclerAdapter
        .setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
          @Override
          public void onChildClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder
              holder, int groupPosition, int childPosition, Object o) {
            // The tapped item is looked up in groupBean with the indices the adapter reports, so
            // it must match the list as last rebuilt by initUserData.
            Object object = groupBean.get(groupPosition).getChildren().get(childPosition);
            PersonalListTitle personalListTitle = null;
            UserEntity userEntity = null;
            if (object instanceof PersonalListTitle) {
              personalListTitle = (PersonalListTitle) object;
            }
            if (object instanceof UserEntity) {
              userEntity = (UserEntity) object;
            }
            // Group 0 is the user header: a user with an account id opens the profile, otherwise
            // the login screen opens.
            if (groupPosition == 0) {
              if (userEntity != null && !StrUtil.isEmpty(userEntity.getSys_account_id())) {
                ScreenUtil.startActivity(getActivity(), UserInfoActivity.class, true, false);
              } else {
                ScreenUtil.startActivity(getActivity(), LoginActivity.class, true, false);
              }

            } else if (groupPosition == 1) {
              // childPosition follows titleListOne order; for example child 4 is the family tree
              // entry. Every case here needs a cached user, checked with DataCache.getUser being
              // non-null rather than the sys_account_id test used for group 0.
              switch (childPosition) {
                case 0:
                  if (DataCache.getUser(getContext()) == null) {
                    MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                  } else {
                    Intent intentVideo = new Intent(getActivity(), MyVideoRecyListActivity.class);
                    startActivity(intentVideo);
                  }
                  break;
                case 1:
                  if (DataCache.getUser(getContext()) == null) {
                    MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                  } else {
                    Intent intentPhoto = new Intent(getActivity(), MyPhotoRecyListActivity.class);
                    startActivity(intentPhoto);
                  }
                  break;
                case 2:
                  if (DataCache.getUser(getContext()) == null) {
                    MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                  } else {
                    ScreenUtil.startActivity(getActivity(), MyStoryListActivity.class, false, false);
                  }
                  break;
                case 3:
                  if (DataCache.getUser(getContext()) == null) {
                    MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                  } else {
                    Intent intentBookcases = new Intent(getActivity(), MyBookcasesActivity.class);
                    startActivity(intentBookcases);
                  }
                  break;
                case 4:
                  if (DataCache.getUser(getContext()) == null) {
                    MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                  } else {
                    Intent intentFamilyList = new Intent(getActivity(), MyFamilyListActivity.class);
                    // Unlike the other entries, this one is started for a result, with request
                    // code 22.
                    startActivityForResult(intentFamilyList, 22);
                  }
                  break;
                case 5:
                  if (DataCache.getUser(getContext()) == null) {
                    MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                  } else {
                    Intent intentAncestralHall = new Intent(getActivity(), AncestralHallActivity.class);
                    // The ancestral hall receives the family_tree_id of the cached user, read from
                    // DataCache a second time.
                    intentAncestralHall.putExtra("family_tree_id", DataCache.getUser(getContext()).getFamily_tree_id());
                    startActivity(intentAncestralHall);
                  }
                  break;
                case 6:

                  if (DataCache.getUser(getContext()) == null) {
                    MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                  } else {
                    Intent myHistoryMuseum = new Intent(getActivity(), MyHistoryMuseumListActivity
                        .class);
                    startActivity(myHistoryMuseum);
                  }
                  break;
              }
            } else if (groupPosition == 2) {
              // childPosition follows titleListTwo order: invite, labels, space, points, payment
              // records; each needs a cached user.
              switch (childPosition) {
                case 0:
                  if (DataCache.getUser(getContext()) == null) {
                    MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                  } else {
                    ScreenUtil.startActivity(getActivity(), InviteFriendsActivity.class, false,
                        false);
                  }
                  break;
                case 1:
                  if (DataCache.getUser(getContext()) == null) {
                    MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                  } else {
                    ScreenUtil.startActivity(getActivity(), MyLabelActivity.class, false,
                        false);
                  }

                  break;
                case 2:
                  if (DataCache.getUser(getContext()) == null) {
                    MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                  } else {
                    ScreenUtil.startActivity(getActivity(), MySapceActivity.class, false,
                        false);
                  }

                  break;
                case 3:
                  if (DataCache.getUser(getContext()) == null) {
                    MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                  } else {
                    ScreenUtil.startActivity(getActivity(), MyIntegralActivity.class, false,
                        false);
                  }
                  break;
                case 4:
                  if (DataCache.getUser(getContext()) == null) {
                    MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                  } else {
                    ScreenUtil.startActivity(getActivity(), PayRecordActivity.class, false,
                        false);

                  }
                  break;
              }
            } else {
              // groupBean holds four groups, so this branch is group 3 from titleListThree; its
              // two entries open without any login check.
              switch (childPosition) {
                case 0://通知
                  Intent intentNofication = new Intent(getActivity(), HelpAndFeedBackActivity
                      .class);
                  intentNofication.putExtra("title", "通知");
                  // The notice entry reuses HelpAndFeedBackActivity, choosing its page through the
                  // "page" extra and its heading text through "title".
                  intentNofication.putExtra("page", HelpAndFeedBackActivity.NOTICE_PAGE);
                  ScreenUtil.startActivity(getActivity(), intentNofication, true, false);
                  break;
                case 1://设置
                  Intent intentSet = new Intent(getActivity(), SetActivity.class);
                  startActivity(intentSet);
                  break;
              }
            }
          }
        });
    titleLV.setAdapter(personalCenterRecyclerAdapter);
  }

  private void addListener() {
    shortcut_in.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow shortCutEntityList order; positions 0 to 3 need a cached user and show
        // the login toast otherwise.
        switch (position) {
          case 0:
            if (DataCache.getUser(getContext()) == null) {
              MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
            } else {
              ScreenUtil.startActivity(getActivity(), MyStoryListActivity.class, false, false);
            }
            break;
          case 1:
            if (DataCache.getUser(getContext()) == null) {
              MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
            } else {
              Intent intentPhoto = new Intent(getActivity(), MyPhotoRecyListActivity.class);
              startActivity(intentPhoto);
            }
            break;
          case 2:
            if (DataCache.getUser(getContext()) == null) {
              MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
            } else {
              Intent intentVideo = new Intent(getActivity(), MyVideoRecyListActivity.class);
              startActivity(intentVideo);
            }
            break;
          case 3:
            if (DataCache.getUser(getContext()) == null) {
              MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
            } else {
              Intent intentBookcases = new Intent(getActivity(), MyBookcasesActivity.class);
              startActivity(intentBookcases);
            }
            break;
          case 4:
            Intent intentSet = new Intent(getActivity(), SetActivity.class);
            startActivity(intentSet);
            break;
        }
      }
    });
  }

  /**
   * Takes a login flag but changes nothing; the logged-in or logged-out header comes from
   * initUserData.
   */
  public void setLoginView(boolean isLogin) {

  }

  public void hidePersonalPart() {
  }

  /**
   * Used by getData and its callbacks; each returns the fragment's context or activity as it is at
   * call time, which matters for replies that arrive later.
   */
  private Context getMyContext() {
    return getContext();
  }

  private Activity getMyActivity() {
    return getActivity();
  }

  /**
   * Refreshes the cached user from the server and re-renders; when no user is cached it sends
   * nothing, leaving the list as onResume drew it.
   */
  private void getData() {
    if (!DataCache.userIsNull(getMyContext())) {
      // The account id is sent encrypted with RSAUtils, and no progress dialog is shown during
      // this background refresh.
      MyRequest myRequest = new MyRequest("http://www.app-service.example/appHistoriographer/selectUserMessage",
          HttpMethod.POST, getMyActivity())
          .setNeedProgressDialog(false)
          .setOtherErrorShowMsg("")
          .addStringParameter("sys_account_id",
              RSAUtils
                  .createRSAContent(DataCache.getUser(getMyContext()).getSys_account_id()));
      myRequest.execute(new InternetCallBack<String>() {

        @Override
        public void onSuccess(String response) {
          JSONObject obj = JSON.parseObject(response);
          // The cache is overwritten only when result is true and the returned user has a
          // non-empty account id; otherwise the previously cached user stays.
          if (obj.getBoolean("result")) {
            UserEntity userEntity = JSON.parseObject(obj.getString("data"), UserEntity.class);
            if (!StrUtil.isEmpty(userEntity.getSys_account_id())) {
              DataCache.setAndSaveUser(userEntity, getMyContext());
            }
          }
          // Re-renders on every success, even when nothing was saved, so the header shows whatever
          // DataCache now holds.
          initUserData();
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
          super.onError(throwable, isOnCallback);
          // A failed request still re-renders from the cache after the base callback handles the
          // error.
          initUserData();
        }


        @Override
        public void onFinished() {
          super.onFinished();
        }
      });

    }
  }

  @Override
  public void onResume() {
    super.onResume();
    initUserData();//先更新页面
    getData();//再更新接口-》再去更新页面
  }

  /**
   * Assigned only by registerMyBroadCast; onDestroy unregisters it only when it is non-null.
   */
  LabelBroadcastReceiver myBroadcastReceiver;

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (myBroadcastReceiver != null) {
      // Unregisters from the activity that registerMyBroadCast registered it with.
      getActivity().unregisterReceiver(myBroadcastReceiver);
    }
  }

  /**
   * 广播接收者
   */
  public void registerMyBroadCast() {
    myBroadcastReceiver =
        new LabelBroadcastReceiver(
            new BroadcastCallBackInterface() {

              @Override
              public void labelOnReceive(Context context, Intent intent) {
                // Broadcasts without need_refresh, or with it false, are ignored.
                boolean isNeedRefresh = intent
                    .getBooleanExtra("need_refresh", false);
                //需要刷新详情
                if (isNeedRefresh) {
                  getData();
                }
              }
            }, getContext());
    // 实例化过滤器并设置要过滤的广播
    IntentFilter intentFilter = new IntentFilter();
    // The action is HistoryMuseumFragment's simple class name, so a broadcast must use that exact
    // string as its action to reach this receiver.
    intentFilter.addAction(HistoryMuseumFragment.class.getSimpleName());

    getActivity()
        .registerReceiver(
            myBroadcastReceiver, intentFilter);
  }


  public void onMyResume() {
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {

  }

  public void showGuideView() {
    // Depends on MainActivity.instance and its guide views already being set, and highlights the
    // user header layout.
    MainActivity.instance.notice_msg.setText("点此处去登录/注册");
    MainActivity.instance.guideView
        .setTipView(MainActivity.instance.tipTextView, 400, 200);
    MainActivity.instance.guideView.setHighLightView(userRL);
  }
}
