/*
 * Runs the third profile step: two grids of selectable options that the presenter fills, a
 * free-text box, then a submit that ends with a chat-service login. initView binds one MLAdapter
 * to rv and another to rv2, then asks the presenter for both lists; the setter callbacks wrap each
 * string in an unselected MLOrShourBean. Every item tap and every text edit runs isClick, which
 * rebuilds program_type and expected_object as slash-joined selections and sets whether the submit
 * button is enabled. A successful submit reaches setData, which requests the personal center; that
 * result feeds logEmchat, and a successful login opens MainActivity.
 */
package com.dorromex.yiguo.ui.activity

import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.GridLayoutManager

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.dorromex.yiguo.MainActivity
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.MLAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.LoginBean
import com.dorromex.yiguo.bean.MLOrShourBean
import com.dorromex.yiguo.bean.PersonCentorBean
import com.dorromex.yiguo.ease.DemoHelper
import com.dorromex.yiguo.ease.db.DemoDBManager
import com.dorromex.yiguo.mvp.contract.BasicInformation3Contract
import com.dorromex.yiguo.mvp.presenter.BasicInformation3Presenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.eventBus.Event

import kotlinx.android.synthetic.main.activity_basic_information3.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class BasicInformation3Activity:BaseActivity(),BasicInformation3Contract.View {
    private val mPresenter by lazy { BasicInformation3Presenter(this) }
    private val adapter:MLAdapter by lazy { MLAdapter() }
    private val adapter2:MLAdapter by lazy { MLAdapter() }
    /**
     * Touching mPresenter here creates the lazy presenter when the activity is constructed, so it
     * is already attached before initView calls it; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Read from the intent in initView and empty when the extra is absent; only the value "login"
     * changes what the back button does.
     */
    var type_from = ""
    override fun start() {
    }

    override fun initView() {
        type_from = intent.getStringExtra("type_from")?:""
        iv_left.onClick {
           // When the user arrived from login, going back reopens BasicInformation2Activity with
           // an empty invitation code instead of only closing this screen.
           if (type_from.equals("login")){
               startActivity<BasicInformation2Activity>("invitation_code" to "","type_from" to type_from )
           }
            hideKeyboard(this@BasicInformation3Activity)
            finish()
        }
        tv_title.text = "交友资料(3/3)"
        rv.layoutManager = GridLayoutManager(this,3)
        rv2.layoutManager = GridLayoutManager(this,3)
        adapter.bindToRecyclerView(rv)
        adapter2.bindToRecyclerView(rv2)
        // Both answers arrive through setShowTypeList and setExpectedObjectList, which replace the
        // data of the adapters bound just above.
        mPresenter.get_show_type_list()
        mPresenter.get_expected_object_list()
        login.onClick {
            // Sends the values isClick last computed; isClick enables this button only when both
            // grids have a selection.
            mPresenter.getData(program_type,expected_object,text.text.toString())

        }
    }

    /**
     * Slash-joined labels of the selected items, rebuilt by isClick and empty until it first runs.
     */
    var program_type = ""
    var expected_object = ""

    override fun initData() {


        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].isSelect = !adapter.data[position].isSelect
            adapter.notifyDataSetChanged()
            isClick()
        }
        adapter2.setOnItemClickListener { _, _, position ->
            adapter2.data[position].isSelect = !adapter2.data[position].isSelect
            adapter2.notifyDataSetChanged()
            isClick()
        }
        text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
                // The count uses the trimmed text, so "  ab " shows 2/50; the text has no effect
                // on whether the button is enabled.
                val content= text.text.toString().trim()
                tv_count.text = "${content.length}/50"

                isClick()
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

        })
    }

    override fun setShowTypeList(lists: MutableList<String>) {
        // Builds a fresh list with every item unselected, so any earlier selections are dropped;
        // an empty input gives an empty grid.
        val list=ArrayList<MLOrShourBean>()
        for (i in 0 until lists.size){
            val bean= MLOrShourBean()
            bean.isSelect=false
            bean.ser=lists[i]
            list.add(bean)
        }
        adapter.setNewData(list)
    }

    override fun setExpectedObjectList(lists: MutableList<String>) {
        val list=ArrayList<MLOrShourBean>()
        for (i in 0 until lists.size){
            val bean= MLOrShourBean()
            bean.isSelect=false
            bean.ser=lists[i]
            list.add(bean)
        }
        adapter2.setNewData(list)
    }

    // Joins the selected items of both lists and enables the button only when each list has a selection
    fun isClick(){
        val buffer=StringBuffer()
        var b=false
        // For items A (selected), B and C (selected) the separator is added only before a
        // non-first entry, giving "A/C".
        for (item in adapter.data) {
            if (item.isSelect){
                if (buffer.isNotEmpty())buffer.append("/")
                buffer.append(item.ser)
                b=true
            }
        }
        val issue=buffer.toString()
       program_type = issue

        val buffer2=StringBuffer()
        var b2=false
        for (item in adapter2.data) {
            if (item.isSelect){
                if (buffer2.isNotEmpty())buffer2.append("/")
                buffer2.append(item.ser)
                b2=true
            }
        }
        val issue2=buffer2.toString()
        expected_object = issue2

        // For example, with choices made only in the first grid, b is true and b2 is false, so the
        // button stays disabled.
        login.isEnabled = b&&b2
    }

    override fun setData(info: LoginBean) {
        // The event is posted before the personal center is requested, and set_personal_center
        // then starts the chat login.
        EventBus.getDefault().post(Event(9996))
        mPresenter.get_personal_center()

    }

    override fun set_personal_center(info: PersonCentorBean) {
        logEmchat(info.emchat_username,info.emchat_password,info.nick_name,info.photo_path)
    }
    internal fun logEmchat(currentUsername:String,currentPassword:String,nick_name:String,photo_path:String){

        // The local database is closed and the user name recorded before login; the dialog shown
        // here is dismissed on success, on an error, or when login throws.
        DemoDBManager.getInstance().closeDB()
        DemoHelper.getInstance().currentUserName = currentUsername
        progressDialog?.show()
        try {
            EMClient.getInstance().login(currentUsername,currentPassword,object : EMCallBack {
                override fun onSuccess() {
                    PreferenceUtils.putString("headPic",photo_path)
                    PreferenceUtils.putString("nickname",nick_name)
                    DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(nick_name)
                    DemoHelper.getInstance().userProfileManager.setCurrentUserAvatar(photo_path)
                    DemoHelper.getInstance().currentUserName = currentUsername

                    // Groups and conversations are loaded before the login flag is set and
                    // MainActivity is opened.
                    EMClient.getInstance().groupManager().loadAllGroups()
                    EMClient.getInstance().chatManager().loadAllConversations()
                    AccountUtils.setLogin(true)
                    startActivity<MainActivity>()
                    progressDialog?.dismiss()
                    finish()
                }

                override fun onError(code: Int, message: String) {
                    // Already logged in: log out first, then retry the login
                    if (code==200){
                        progressDialog?.show()
                        // After logout succeeds, logEmchat runs again from the start, closing the
                        // database and showing the dialog again; if logout fails, the dialog is
                        // only dismissed and no retry happens.
                        DemoHelper.getInstance().logout(true,object :EMCallBack{
                            override fun onSuccess() {
                                logEmchat(currentUsername,currentPassword,nick_name,photo_path)
                            }

                            override fun onError(p0: Int, p1: String?) {
                                progressDialog?.dismiss()
                            }

                            override fun onProgress(p0: Int, p1: String?) {
                            }

                        })
                    } else {
                        // Switches to the UI thread before dismissing the dialog and showing the
                        // error message.
                        runOnUiThread {
                            progressDialog?.dismiss()
                            toast(message)
                        }
                    }
                }

                override fun onProgress(progress: Int, status: String) {
                }
            })

        }catch (ex: Exception){
            // An exception thrown by the login call itself only dismisses the dialog, without
            // showing a message.
            progressDialog?.dismiss()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    override fun layoutId(): Int {
        return R.layout.activity_basic_information3
    }
}
