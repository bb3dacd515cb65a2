/*
 * Shows a one-entry discovery list: tapping the entry opens an agreement page, and the entry's
 * contact button fetches a contact list from the server and shows it in a dialog. initView runs
 * from onCreateView and must come before setRecyclerViewAdapter, which uses the recycler that
 * initView looks up; the adapter itself is built in onVisibleLoad. getPhoneData parses the
 * response, puts a header row first and hands the rows to showContactsDialog. That method builds
 * the dialog's own list and lets the user dial a contact's number.
 */
package com.example.kstxservice.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.AuthoriContactsAdater;
import com.example.kstxservice.adapter.AuthorizeRecyclerListAdater;
import com.example.kstxservice.entity.AuthoriContacts;
import com.example.kstxservice.entity.DiscoverEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.BuyoutAgreementActivity;
import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class FoundFragment extends CustomFragment {
    /**
     * Root view inflated in onCreateView; initView looks up its children from it.
     */
    View view;
    private TopBar topBar;
    private AuthorizeRecyclerListAdater adapter;
    private PullLoadMoreRecyclerView recycler;
    /**
     * Entries behind the adapter; each setRecyclerViewAdapter call replaces it with a new
     * single-entry list.
     */
    private List<DiscoverEntity> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.found_fragment, container,false);
        initView();
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        setRecyclerViewAdapter();
    }

    public void onMyResume() {

    }

    private void initView() {
        topBar = view.findViewById(R.id.topBar);
        topBar.setTitleText("发现");
        topBar.setRightText("加密");
        // Both side buttons are hidden, which is why the click listener below has empty handlers.
        topBar.setLeftVisibility(View.INVISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {

            @Override
            public void leftBtnClick() {
            }

            @Override
            public void rightBtnClick() {
            }
        });

        recycler = view.findViewById(R.id.recycler);
    }


    /**
     *设置adapter 数据
     */
    private void setRecyclerViewAdapter() {
        // One column. Load-more ends at once and pulling is off in both directions, since the list
        // holds a fixed local entry.
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Ends the loading indicator immediately because there is nothing more to load.
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(false);

        // Only one entry is built, so position 0 is the only case the click handler needs.
        list = new ArrayList<>();
        list.add(new DiscoverEntity(R.drawable.authorize_list_item_default,
                "独家买断区（县）收益权加盟合作协议\n办理流程：\n1、浏览协议\n2、身份验证\n3、选择区域\n4、提交订单，等待客服对接签约"));
        adapter = new AuthorizeRecyclerListAdater(getActivity(),list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                switch (postion) {
                    case 0:
                        //买断协议
                        Intent intent = new Intent(getActivity(), BuyoutAgreementActivity.class);
                        // BuyoutAgreementActivity receives the page title and address as the title
                        // and url extras.
                        intent.putExtra("title","买断协议");
                        intent.putExtra("url","http://www.service-host.example/appSubscriber/selectAuthMoneyStandard/2");
                        getActivity().startActivity(intent);
                        break;
                }
            }
        });
        //获取
        adapter.setQueryPhoneClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is ignored: a click on any row's contact button fetches the same
                // list.
                getPhoneData();
            }
        }
        );
        recycler.setAdapter(adapter);
    }

    private void getPhoneData() {
        // GET request with a progress dialog; a load-failed message is registered through
        // setOtherErrorShowMsg.
        MyRequest myRequest = new MyRequest("http://www.service-host.example/appSubscriber/selectLinkMan",HttpMethod.GET, getActivity());
        myRequest.setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败").execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSON.parseObject(response);
                // A true result means data holds a JSON array of contacts; otherwise the server's
                // message field is shown as a toast.
                if (obj.getBoolean("result")) {
                    List<AuthoriContacts> listResult = JSON.parseArray(obj.getString("data"), AuthoriContacts.class);
                    if (listResult != null && listResult.size() > 0) {
                        List<AuthoriContacts> contactRows = new ArrayList<AuthoriContacts>();
                        // A header row of column labels goes first, so real contacts start at
                        // index 1; the dialog's click handler relies on this offset.
                        contactRows.add(new AuthoriContacts("姓名","联系电话"));
                        contactRows.addAll(listResult);
                        showContactsDialog(contactRows);
                    } else {
                        // A missing or empty array only shows a toast, and no dialog opens.
                        MyToast.makeText(getActivity(), "当前没有联系人", Toast.LENGTH_SHORT);
                    }

                } else {
                    MyToast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }


    public void showContactsDialog(final List<AuthoriContacts> acList) {
        // The dialog is shown before its window content is set, because AlertDialog installs its
        // own layout when first shown and would replace content set earlier.
        final AlertDialog dialog = MyDialog.getMyDialog(getActivity());
        if (!dialog.isShowing()) {
            dialog.show();
        }

        final Window window = dialog.getWindow();
        View contentView = View.inflate(getActivity(), R.layout.dialog_authori_contacts_view, null);
        ImageView cancel = contentView.findViewById(R.id.cancel);
        PullLoadMoreRecyclerView recycler = contentView.findViewById(R.id.recycler);
        // The adapter gets the list with its header row, which it shows as the first item.
        AuthoriContactsAdater authoriContactsAdater = new AuthoriContactsAdater(dialog.getContext(),acList);
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
        // Pulling is disabled both ways, so the list stays as given.
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(false);
        authoriContactsAdater.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // the first row is the header
                if(postion==0){
                    return;
                }
                // Because the header row sits at index 0, the clicked position indexes acList
                // directly. ACTION_DIAL opens the dialer with the number filled in and does not
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+acList.get(postion).getLink_phone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        recycler.setAdapter(authoriContactsAdater);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a showing dialog is closed; after dismiss and cancel, MyDialog.cancelDilog
                // is called as well.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });

        window.setContentView(contentView);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is 97% opaque and the screen behind darkens by 70%; FLAG_DIM_BEHIND makes
        // dimAmount take effect.
        lp.alpha = 0.97f;
        lp.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

}
