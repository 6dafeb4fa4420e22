/*
 * Presents one text field that is set up again on each launch: the action of the starting Intent
 * picks a setup method (goods description, nickname, name, signature, ID number, cash or recharge
 * amount, send key), and that method sets the titles, hints, input rules and the handler for the
 * title bar's right button. Most modes check the text and hand it back to the caller as extra
 * "data" with RESULT_OK. Nickname, name and signature also send a full profile update to the
 * server, and send key waits for the server's reply before closing. Replies arrive in
 * MyUpdateInfoListener, whose code picks which field of the shared MyApplication.user to set and
 * store through UserUtil. A voice button starts VoiceActivity, and onActivityResult checks the
 * spoken text against the current mode's limits before putting it into the field.
 */
package com.zensator.ui.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.adapter.ArrayRecyclerViewAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.dao.DescriptionDao;
import com.zensator.model.Description;
import com.zensator.net.HttpRequestHelper;
import com.zensator.util.AppUtil;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.speech.ui.VoiceActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 更新信息
 *
 */
public class UpdateInfoActivity extends BaseActivity implements ArrayRecyclerViewAdapter.MyItemClickListener {

    /**
     * The single input shared by every mode; each setup method replaces its filters, input type,
     * key listener or watchers to suit that mode.
     */
    @ViewInject(R.id.editText)
    private EditText editText;
    @ViewInject(R.id.tip)
    private TextView tip;
    @ViewInject(R.id.tip_bottom)
    private TextView tipBottom;
    @ViewInject(R.id.yuyin)
    private ImageView yuyin;
    /**
     * Request code for VoiceActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_VOICE_CODE = 0x02;
    /**
     * The launching Intent, stored in initData. Its action selects the mode both there and in
     * onActivityResult, and its extras prefill the field.
     */
    private Intent intent;
    /**
     * Result Intent built in signature(); the listener's signature case passes it to setResult
     * again when the reply arrives.
     */
    private Intent intent1;
    /**
     * Nickname and real name are kept in fields so the listener can read the submitted value when
     * the server reply comes back later.
     */
    private String nickName;
    private String realName;
    /**
     * Read from MyApplication.user in initData and sent with every server request made here.
     */
    private String accountID;
    @ViewInject(R.id.history_layout)
    private LinearLayout historyLayout;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    /**
     * History strings backing the adapter: filled in goodsDescription, cleared by the delete
     * button, and indexed by onItemClick.
     */
    private List<String> list = new ArrayList<>();
    private ArrayRecyclerViewAdapter arrayRecyclerViewAdapter;
    @ViewInject(R.id.delete)
    private ImageView delete;
    /**
     * Created only in goodsDescription, so only the description mode touches it.
     */
    private DescriptionDao descriptionDao;
    @ViewInject(R.id.history_tip)
    private TextView historyTip;
    /**
     * 保存行业
     */
    private String industry;
    /**
     * 保存签名
     */
    private String signature;
    /**
     * Listener code for the send-key request. Its value 8 differs from the 1, 2 and 6 used for
     * profile updates, so the listener's switch cases stay apart.
     */
    public static final int REQUESTCODE_SEND_KEY = 8;

    /**
     * Inflating with a null parent means the layout root's own layout parameters are not applied
     * to any container here.
     */
    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_update_info, null);
    }

    /**
     * Sets the default right-button label, then configures the screen only when a user is present;
     * with no user the field keeps no save handler and the voice button stays inactive.
     */
    @Override
    protected void initData() {
        myTitleBar.setTitleRight("保存");
        if (MyApplication.user != null) {
            yuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UpdateInfoActivity.this.getApplicationContext(),
                            VoiceActivity.class);
                    startActivityForResult(intent, REQUEST_VOICE_CODE);
                }
            });
            accountID = MyApplication.user.getAccountID();
            // The caller must set an action, since getAction().equals is called on it directly; an
            // action matching no branch leaves the right button without a handler.
            intent = getIntent();
            if (intent.getAction().equals("description")) {
                // Description, ID and both amount modes change the right-button label; the other
                // modes keep the one set at the top of this method.
                myTitleBar.setTitleRight("确定");
                goodsDescription();
            } else if (intent.getAction().equals("nickname")) {
                nickName();
            } else if (intent.getAction().equals("name")) {
                name();
            } else if (intent.getAction().equals("signature")) {
                signature();
            } else if (intent.getAction().equals("ID")) {
                myTitleBar.setTitleRight("确定");
                writeID();
            } else if (intent.getAction().equals("cashMoney")) {
                myTitleBar.setTitleRight("确定");
                cashMoney();
            } else if (intent.getAction().equals("rechargeMoney")) {
                myTitleBar.setTitleRight("确定");
                rechargeMoney();
            } else if (intent.getAction().equals("sendKey")) {
                sendKey();
            }
        }
    }

    /**
     * Digits-only amount entry: prefilled from extra "cashMoney", non-digits stripped as typed,
     * and accepted on submit only when it is at least 50.
     */
    private void cashMoney() {
        myTitleBar.setTitle("提现金额");
        tip.setText("提现金额至少50元");
        tipBottom.setText("提取金额为整数，提现金额不大于总金额");
        String cashMoney = intent.getStringExtra("cashMoney");
        if (cashMoney != null) {
            editText.setText(cashMoney);
            // Puts the cursor after the prefilled text so typing continues at the end.
            editText.setSelection(editText.getText().length());
        }
        // A phone keypad still offers symbols such as '+', '*' and '#', so the watcher below
        // strips anything that is not a digit.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Any exception while editing is swallowed, leaving the text as it stands.
                try {
                    String temp = edt.toString();
                    // Character codes 48 to 57 are '0' to '9'. Every character is checked, so a key
                    // typed anywhere in the field is caught. Deleting one fires this watcher again,
                    // and that pass removes the next non-digit or finds none and stops.
                    for (int i = 0; i < temp.length(); i++) {
                        int mid = temp.charAt(i);
                        if (mid < 48 || mid > 57) {
                            edt.delete(i, i + 1);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the watcher keeps only digits, a non-empty text always parses. For
                // example "49" is refused and cleared, while "50" passes since the check is
                // strictly below 50.
                String text = editText.getText().toString().trim();
                if (text.isEmpty()) {
                    showToast("请输入提现金额");
                } else if (Double.parseDouble(editText.getText().toString()) < 50) {
                    showToast("最低金额50元");
                    editText.setText("");
                } else {
                    Intent intent = new Intent();
                    // The amount goes back as the typed string, not as a number.
                    intent.putExtra("data", text);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Amount entry that also allows a decimal point; the same 50 minimum is checked on submit.
     */
    private void rechargeMoney() {
        myTitleBar.setTitle("充值金额");
        tip.setText("充值金额至少50元");
        String rechargeMoney = intent.getStringExtra("rechargeMoney");
        if (rechargeMoney != null) {
            editText.setText(rechargeMoney);
            editText.setSelection(editText.getText().length());
        }
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        // Digits with one optional decimal point and no sign. Installing a key listener also
        // resets the field's input type to the listener's own, so the phone type set just above is
        // replaced.
        editText.setKeyListener(new DigitsKeyListener(false, true));
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                // A lone "." would make parseDouble throw, so it is treated like empty input. For
                // example "12.5" is refused as below 50, and "50." parses to 50.0 and is accepted.
                if (text.isEmpty() || ".".equals(text)) {
                    showToast("请输入充值金额");
                } else if (Double.parseDouble(editText.getText().toString()) < 50) {
                    showToast("最低金额50元");
                    editText.setText("");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", text);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Goods description of 2 to 32 characters with a history list: earlier entries for this
     * account are loaded from DescriptionDao, and tapping one returns it through onItemClick. A
     * typed entry is saved to the history with the current time when accepted.
     */
    public void goodsDescription() {
        myTitleBar.setTitle("物品描述");
        tip.setText("2-32个字符");
        tipBottom.setText("让Ta人更明白你的物品及注意事项");
        historyLayout.setVisibility(View.VISIBLE);
        descriptionDao = new DescriptionDao(this);
        List<Description> descriptions = descriptionDao.findByAccountID(MyApplication.user.getAccountID(), 20, 0);
        // With no stored history the list keeps its layout visibility and the history tip stays
        // shown.
        if (descriptions != null && descriptions.size() > 0) {
            for (Description description : descriptions) {
                list.add(description.getContent());
            }
            recyclerView.setVisibility(View.VISIBLE);
            historyTip.setVisibility(View.GONE);
        }
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
        // The adapter is given this same list instance, so the delete handler clears it in place
        // and then calls update.
        arrayRecyclerViewAdapter = new ArrayRecyclerViewAdapter(this, this, list);
        recyclerView.setAdapter(arrayRecyclerViewAdapter);
        String description = intent.getStringExtra("description");
        if (description != null) {
            editText.setText(description);
            editText.setSelection(editText.getText().length());
        }
        // This filter array replaces any earlier filters and caps typing at 32; the 2-character
        // minimum is checked only on submit, so "a" is refused and "ab" accepted.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                if (text.isEmpty()) {
                    showToast("请输入物品描述");
                } else if (text.length() < 2) {
                    showToast("至少2个字符");

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", text);
                    setResult(Activity.RESULT_OK, intent);
                    // The history row is written only on an accepted submit, stamped with the
                    // current time.
                    descriptionDao.save(new Description(MyApplication.user.getAccountID(),
                            System.currentTimeMillis(), text));
                    finish();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After confirmation, this account's rows are removed from the DAO and the
                // in-memory list is emptied, so the screen and the stored history change together.
                new AlertDialog.Builder(UpdateInfoActivity.this)
                        .setMessage("确认清空吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                descriptionDao.clearByAccountID(MyApplication.user.getAccountID());
                                list.clear();
                                arrayRecyclerViewAdapter.update(list);
                                historyTip.setVisibility(View.VISIBLE);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    /**
     * ID number entry: only digits and x/X can be typed, up to 18 characters. Submit requires
     * length 15 or 18 and a pass from AppUtil.isIDCard, and returns the text uppercased, so a
     * typed 'x' comes back as 'X'.
     */
    public void writeID() {
        myTitleBar.setTitle("身份证");
        tip.setText("15或18位字符");
        tipBottom.setText("请填写真实信息，否则将不能通过车辆认证审核 您的个人真实信息不公开给任何组织和个人");
        final String[] allowedChars = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "x", "X"};
        String ID = intent.getStringExtra("ID");
        if (ID != null) {
            editText.setText(ID);
            editText.setSelection(editText.getText().length());
        }
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // start < end means text is being inserted; a deletion has an empty source and
                // falls through to null, which keeps the change.
                if (start < end) {
                    boolean flag = false;
                    // 检查输入的首个字符是否为允许的字符
                    for (int i = 0; i < allowedChars.length; i++) {
                        // Only the first character of each inserted chunk is compared, so a pasted
                        // "12a" passes because it starts with '1'; typed keys arrive one at a
                        // time, so each one is checked.
                        if (Character.toString(source.charAt(start)).equals(allowedChars[i])) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        // An empty return drops the whole inserted chunk, while null accepts it
                        // unchanged.
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(18)});
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                if (text.isEmpty()) {
                    showToast("请输入身份证号");
                } else if (text.length() != 15 && text.length() != 18) {
                    showToast("请输入15位或者18位身份证号");
                } else if (!AppUtil.isIDCard(text)) {
                    showToast("身份证格式不正确");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", text.toUpperCase());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 设置发货秘钥，服务器返回后由 MyUpdateInfoListener(REQUESTCODE_SEND_KEY) 保存并关闭
     */
    private void sendKey() {
        // No length filter is set; the 6-character minimum is checked only on submit, and the
        // screen stays open until the listener handles a successful reply.
        myTitleBar.setTitle("发货秘钥");
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                if (text.length() < 6) {
                    showToast("填写信息不许少于6位");
                } else {
                    HttpRequestHelper.getInstance().setArcanum(UpdateInfoActivity.this, accountID, text,
                            new MyUpdateInfoListener(REQUESTCODE_SEND_KEY));
                }
            }
        });
    }

    /**
     * Nickname of 2 to 8 characters, prefilled from extra "description", the same key used by the
     * name and signature modes.
     */
    private void nickName() {
        myTitleBar.setTitle("昵称");
        tip.setText("限2-8位字符");
        tipBottom.setText("好的昵称容易被人记住");
        String description = intent.getStringExtra("description");
        if (description != null) {
            editText.setText(description);
            editText.setSelection(editText.getText().length());
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in the field so the listener's nickname case can apply it once the reply
                // arrives.
                nickName = editText.getText().toString().trim();
                if (nickName.isEmpty()) {
                    showToast("请输入昵称");
                } else if (nickName.length() < 2) {
                    showToast("至少2个字");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", nickName);
                    // Falls back to the stored user when the in-memory one is gone, since the
                    // request below reads every other profile field from it.
                    if (MyApplication.user == null) {
                        MyApplication.user = UserUtil.getUser(UpdateInfoActivity.this);
                    }
                    // 更新昵称还是沿用原来的参数
                    HttpRequestHelper.getInstance().updateUserGingle(UpdateInfoActivity.this,
                            accountID, MyApplication.user.getHeadImage(), nickName,
                            MyApplication.user.getRealName(), MyApplication.user.getGender(),
                            MyApplication.user.getAgeLevel(), MyApplication.user.getMobile(),
                            MyApplication.user.getRemark(), MyApplication.user.getJob(), new MyUpdateInfoListener(1));
                    LogUtil.e(TAG, "nickName:" + nickName);
                    // The result is returned and the screen closes without waiting for the reply;
                    // the local user copy changes only in the listener.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Real name of 2 to 8 characters. Every other profile field is sent unchanged from
     * MyApplication.user, and the local copy is updated by the listener's name case.
     */
    private void name() {
        myTitleBar.setTitle("姓名");
        tip.setText("限2-8位字符");
        tipBottom.setText(" 请填写真实姓名，否则将不能通过车辆认证审核\n您的个人真实信息不公开给任何组织和个人");
        String description = intent.getStringExtra("description");
        if (description != null) {
            editText.setText(description);
            editText.setSelection(editText.getText().length());
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realName = editText.getText().toString().trim();
                if (realName.isEmpty()) {
                    showToast("请输入姓名");
                } else if (realName.length() < 2) {
                    showToast("至少2个字");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", realName);
                    // 更新姓名还是沿用原来的参数
                    HttpRequestHelper.getInstance().updateUserGingle(UpdateInfoActivity.this,
                            accountID, MyApplication.user.getHeadImage(), MyApplication.user.getNickName(),
                            realName, MyApplication.user.getGender(),
                            MyApplication.user.getAgeLevel(), MyApplication.user.getMobile(),
                            MyApplication.user.getRemark(), MyApplication.user.getJob(), new MyUpdateInfoListener(2));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Returns the tapped history entry as "data", exactly like a typed submit but without saving a
     * new history row; postion indexes into list.
     */
    @Override
    public void onItemClick(View view, int postion) {
        Intent intent = new Intent();
        intent.putExtra("data", list.get(postion));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Response handler for this screen's requests. It shows a loading dialog while a request runs,
     * and on a success code from the server it updates and stores the part of MyApplication.user
     * chosen by differenceCode. The send-key code also ends the screen here.
     */
    private class MyUpdateInfoListener extends JsonHttpResponseHandler {
        /**
         * 具体请求返回的用途，对应不同UI做相应的请求成功数据保存
         * <ul>
         * <li>1 是UpdateInfoActivity的nickName()的昵称</li>
         * <li>2 是UpdateInfoActivity的name()</li>
         * <li>6 是UpdateInfoActivity的signature()</li>
         * </ul>
         */
        private int differenceCode;

        public MyUpdateInfoListener(int differenceCode) {
            this.differenceCode = differenceCode;
        }

        /**
         * A null body is ignored. ErrorCodeUtil reads the error code from the response text; "0"
         * is treated as success, and a code matching no case does nothing.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (response != null) {
                String content = response.toString();
                String errorCode = ErrorCodeUtil.getErrorCode(content);
                if ("0".equals(errorCode)) {
                    switch (differenceCode) {
                        case 1:
                            // When the user had to be reloaded, the nickname is set in memory and
                            // the branch breaks before the save, which runs only when a user was
                            // already present.
                            if (MyApplication.user == null) {
                                MyApplication.user = UserUtil.getUser(UpdateInfoActivity.this);
                                MyApplication.user.setNickName(nickName);
                                break;
                            }
                            MyApplication.user.setNickName(nickName);
                            UserUtil.save(UpdateInfoActivity.this, MyApplication.user);
                            break;
                        case 2:
                            if (MyApplication.user == null) {
                                MyApplication.user = UserUtil.getUser(UpdateInfoActivity.this);
                            }
                            MyApplication.user.setRealName(realName);
                            UserUtil.save(UpdateInfoActivity.this, MyApplication.user);
                            break;
                        case 6:
                            if (MyApplication.user == null) {
                                MyApplication.user = UserUtil.getUser(UpdateInfoActivity.this);
                            }
                            MyApplication.user.setRemark(signature);
                            UserUtil.save(UpdateInfoActivity.this, MyApplication.user);
                            setResult(Activity.RESULT_OK, intent1);
                            finish();
                            break;
                        case REQUESTCODE_SEND_KEY:
                            showToast("设置发单秘钥成功");
                            if (MyApplication.user == null) {
                                MyApplication.user = UserUtil.getUser(UpdateInfoActivity.this);
                            }
                            // The key is read from the field at reply time rather than from a
                            // stored copy, so it is whatever the field holds when the reply
                            // arrives.
                            MyApplication.user.setSenderArcanum(editText.getText().toString());
                            UserUtil.save(UpdateInfoActivity.this, MyApplication.user);
                            // The send-key result carries no data Intent; the caller only learns
                            // that it succeeded.
                            setResult(Activity.RESULT_OK);
                            finish();
                            break;
                    }
                } else {
                    // A non-zero code shows the message ErrorCodeUtil derives from the response.
                    showToast(ErrorCodeUtil.getErrorCodeTip(response));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // Network or server failures show a message derived from the error body.
            showToast(ErrorCodeUtil.getErrorCodeTip(errorResponse));
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoadingDialog();
        }
    }

    /**
     * Signature of 1 to 16 characters; any non-empty text is accepted. The result Intent is kept
     * in intent1 so the listener can return it again.
     */
    private void signature() {
        myTitleBar.setTitle("签名");
        tip.setText("限1-16位字符");
        tipBottom.setText("我签名我骄傲，签名代表我的心");
        String description = intent.getStringExtra("description");
        if (description != null) {
            editText.setText(description);
            editText.setSelection(editText.getText().length());
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signature = editText.getText().toString().trim();
                if (signature.isEmpty()) {
                    showToast("请输入签名");
                } else {
                    intent1 = new Intent();
                    intent1.putExtra("data", signature);
                    if (MyApplication.user == null) {
                        MyApplication.user = UserUtil.getUser(UpdateInfoActivity.this);
                    }
                    // 更新签名，同样沿用原来的参数
                    HttpRequestHelper.getInstance().updateUserGingle(UpdateInfoActivity.this,
                            accountID, MyApplication.user.getHeadImage(), MyApplication.user.getNickName(),
                            MyApplication.user.getRealName(), MyApplication.user.getGender(),
                            MyApplication.user.getAgeLevel(), MyApplication.user.getMobile(),
                            signature, MyApplication.user.getJob(), new MyUpdateInfoListener(6));
                    // The screen closes right after sending; the stored remark is updated only
                    // when the listener sees a success code.
                    setResult(Activity.RESULT_OK, intent1);
                    finish();
                }
            }
        });
    }

    /**
     * Handles the VoiceActivity result: the spoken text is checked against the current mode's
     * limits, and on a failed check a message is shown and the field is left unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 语音
        if (requestCode == REQUEST_VOICE_CODE) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK reply is expected to carry the recognised text in extra "result".
                String msg = data.getStringExtra("result");
                LogUtil.d(TAG, msg);
                if (intent.getAction().equals("description")) {
                    if (msg.length() > 32) {
                        showToast("您的字数过多，请少于32个字");
                        return;
                    }
                } else if (intent.getAction().equals("nickname")) {
                    if (msg.length() > 8) {
                        showToast("您的字数过多，请少于8个字");
                        return;
                    }
                } else if (intent.getAction().equals("name")) {
                    if (msg.length() > 8) {
                        showToast("您的字数过多，请少于8个字");
                        return;
                    }
                } else if (intent.getAction().equals("signature")) {
                    if (msg.length() > 16) {
                        showToast("您的字数过多，请少于16个字");
                        return;
                    }
                } else if (intent.getAction().equals("ID")) {
                    if (msg.length() != 15 && msg.length() != 18) {
                        showToast("请输入15位或者18位身份证号");
                        return;
                    }
                    if (!AppUtil.isIDCard(msg)) {
                        showToast("身份证格式不正确，请重试");
                        return;
                    }
                } else if (intent.getAction().equals("cashMoney")) {
                    // Spoken amounts must pass AppUtil.isDigit and be at least 10, so "9" is
                    // refused and "10" accepted; the typed submit check still applies later.
                    if (!AppUtil.isDigit(msg)) {
                        showToast("格式不正确，请说数字");
                        return;
                    }
                    if (Double.parseDouble(msg) < 10) {
                        showToast("最低金额10元，请说出大于10的数字");
                        return;
                    }
                } else if (intent.getAction().equals("rechargeMoney")) {
                    if (!AppUtil.isDigit(msg)) {
                        showToast("格式不正确，请说数字");
                        return;
                    }
                    if (Double.parseDouble(msg) < 10) {
                        showToast("最低金额10元，请说出大于10的数字");
                        return;
                    }
                }
                // Modes with no check here, such as send key, take the spoken text as is. setText
                // still runs the field's filters and watchers, so the mode's length caps and
                // character rules apply to it.
                editText.setText(msg);
                editText.setSelection(msg.length());
            }
        }
    }
}
