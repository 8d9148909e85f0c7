/*
 * Drives the second step of profile completion. It collects a birthday, height, weight and work,
 * plus either one annual-income item (when type_sex is "1") or up to two body items, then posts
 * them and opens BasicInformation3Activity. initView wires the pickers and asks the presenter for
 * lists, which come back through setHeightList, setWeightList and setBodyList, while getNet loads
 * the saved profile in parallel. savedSelection carries the saved choices between getNet and
 * setBodyList, so preselection works whichever response arrives first. Every edit ends in isClick,
 * which recomputes whether the submit button is enabled.
 */
package com.dorromex.yiguo.ui.activity

import android.content.Intent
import android.graphics.Color

import androidx.recyclerview.widget.GridLayoutManager

import com.dorromex.miyue.utils.TimeGetData
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.MLAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.LoginBean
import com.dorromex.yiguo.bean.LoginInfoBean
import com.dorromex.yiguo.bean.MLOrShourBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.BasicInformation2Contract
import com.dorromex.yiguo.mvp.presenter.BasicInformation2Presenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.TimeCallBack2
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.eventBus.Event
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_basic_information2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.sdk27.coroutines.onClick

class BasicInformation2Activity : BaseActivity(), BasicInformation2Contract.View {

    /**
     * Created on first access; the init block below touches it during construction, so the
     * presenter exists and is attached before any lifecycle callback.
     */
    private val mPresenter: BasicInformation2Presenter by lazy { BasicInformation2Presenter(this) }

    val mlAdapter: MLAdapter by lazy { MLAdapter() }

    /**
     * "1" switches to single-choice annual income and any other value to body items capped at two.
     * It starts from the locally stored "sex" (default "0") and is overwritten by the server value
     * in getNet.
     */
    var type_sex: String = ""

    var type_from:String = ""

    /**
     * isClick tests this, not the text of work, so it must be kept in sync whenever the work text
     * is set.
     */
    var workStr:String = ""

    /**
     * The server's stored choices as one string, matched by substring against item labels.
     */
    private var savedSelection: String = ""

    init {
        mPresenter.attachView(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // An event with code 9996 closes this screen from elsewhere.
        if (messageEvent.code==9996){
            finish()
        }
    }

    override fun initView() {
        type_sex = MMkvUtils.getMMkvData("sex","0")

        if (intent.getStringExtra("type_from")!=null){
            type_from = intent.getStringExtra("type_from")!!
        }

        rv.isNestedScrollingEnabled = false

        iv_left.onClick {
            // In the login flow, going back reopens the first step with an empty invitation code
            // instead of simply returning.
            if (type_from=="login"){
                startActivity<BasicInformationActivity>("invitation_code" to "","type_from" to type_from)
            }
            hideKeyboard(this@BasicInformation2Activity)
            finish()
        }
        tv_title.text = "详细资料(2/3)"
        rv.layoutManager = GridLayoutManager(this,3)!!
        mlAdapter.bindToRecyclerView(rv)

        // the "city" field holds the selected birthday
        cityl.onClick {
            hideKeyboard(this@BasicInformation2Activity)
            // The picker gets the title and type_sex; its result becomes the birthday text, which
            // isClick requires to be non-empty.
            TimeGetData(this@BasicInformation2Activity).getTimeDate2(object :TimeCallBack2{
                override fun onSuccess(s: String) {
                    city.text = s
                    isClick()
                    city.setTextColor(Color.parseColor("#333333"))
                }
            },"请选择您的生日",type_sex)
        }

        heightl.onClick {
            hideKeyboard(this@BasicInformation2Activity)
            mPresenter.get_height_list()
        }

        weightl.onClick {
            hideKeyboard(this@BasicInformation2Activity)
            mPresenter.get_weight_list()
        }

        workl.onClick {
            // Request code 30 is the one onActivityResult checks for the chosen work.
            startActivityForResult<WorkActivity>(30)
        }

        // This only reflects the locally stored sex; getNet may change type_sex afterwards, but
        // the title and requested list are not reloaded.
        if (type_sex == "1") {
            tv_ml.text = "年收入"
            mPresenter.get_annual_income_list()
        }else{
            tv_ml.text = "魅力部位(最多选2项)"
            mPresenter.get_body_list()
        }

        // Loaded after the list request has started; preselection in getNet marks items already
        // in the adapter, and setBodyList applies the saved choices to a list that arrives later.
        getNet()
    }

    fun getNet(){
        val params: HttpParams = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<LoginInfoBean>>("https://api.example/index.php//Api/User/get_improve_first")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<LoginInfoBean>>(this) {
                    override fun onSuccess(loginBeanBaseResponse: BaseResponse<LoginInfoBean>?) {
                        val loginBean = loginBeanBaseResponse?.data
                        if (loginBean!=null){
                            // A birthday of 1970-01-01 is shown as empty, which keeps the submit
                            // button disabled until a date is picked.
                            if (loginBean.birthday!="1970-01-01"){
                                city.text =loginBean.birthday
                            }else{
                                city.text =""
                            }
                            height.text = loginBean.height
                            weight.text = loginBean.weight
                            work.text = loginBean.work
                            workStr  = loginBean.work
                            type_sex = loginBean.sex
                            // Saved here so that setBodyList can preselect items from a list that
                            // arrives after this response.
                            savedSelection = if (type_sex == "1") loginBean.annualIncome else loginBean.body
                            if (type_sex == "1") {
                                val annual_income = loginBean.annualIncome
                                // This loop only marks items already in the adapter; on an empty
                                // adapter it does nothing, and setBodyList covers that case.
                                for (azdBean in mlAdapter.data){
                                    // Matching is by substring, so a saved value "A/B" marks both
                                    // "A" and "B", and also any item whose label occurs inside
                                    // another saved value.
                                    if (annual_income.contains(azdBean.ser)){
                                        azdBean.isSelect = true
                                    }
                                }
                            }else{
                                val body = loginBean.body
                                for (azdBean in mlAdapter.data){
                                    if (body.contains(azdBean.ser)){
                                        azdBean.isSelect = true
                                    }
                                }
                            }

                            mlAdapter.notifyDataSetChanged()

                            isClick()
                        }
                    }
                })
    }

    override fun initData() {
        mlAdapter.setOnItemClickListener { adapter, view, position ->
            if (type_sex == "1") {
                // Single choice: every item is cleared before the tapped one is selected.
                for (azdBean in mlAdapter.data){
                    azdBean.isSelect = false
                }

                mlAdapter.data[position].isSelect = true
            }else{
                var count = 0
                for (azdBean in mlAdapter.data){
                    if (azdBean.isSelect){
                        count++
                    }
                }
                // With two items selected, tapping an unselected third shows a toast and changes
                // nothing. Tapping a selected item always toggles it off.
                if (!mlAdapter.data[position].isSelect&&count>1){
                    ToastUtils.myToast("最多选择2项")
                    return@setOnItemClickListener
                }else{
                    mlAdapter.data[position].isSelect = !mlAdapter.data[position].isSelect
                }
            }

            isClick()

            mlAdapter.notifyDataSetChanged()
        }
    }

    override fun start() {
        login.onClick {
            // In income mode the last selected item wins, and the selection rules above leave at
            // most one.
            var annual_income = ""
            var body = StringBuffer()

            for (azdBean in mlAdapter.data) {
                if (azdBean.isSelect){
                    if (type_sex == "1") {
                        annual_income = azdBean.ser
                    }else{
                        // Body items are joined with "/", so selecting "A" then "B" in list order
                        // sends "A/B".
                        if (body.isNotEmpty()){
                            body.append("/")
                        }
                        body.append(azdBean.ser)
                    }
                }
            }


            val params: HttpParams = HttpParams()
            params.put("token", AccountUtils.getUserToken())

            params.put("birthday",city.text.toString())
            params.put("height",height.text.toString())
            params.put("weight",weight.text.toString())
            params.put("work",work.text.toString())
            params.put("annual_income",annual_income)
            params.put("body",body.toString())
            // The request uses the same field names as the values later handed to the next step.
            OkGo.post<BaseResponse<LoginBean>>("https://api.example/index.php//Api/User/improve_second")
                    .tag(this@BasicInformation2Activity)
                    .params(params)
                    .execute(object : JsonCallback<BaseResponse<LoginBean>>(this@BasicInformation2Activity) {
                        override fun onSuccess(user: BaseResponse<LoginBean>?) {
                            // The response body is ignored. The next step receives the values read
                            // from the views at this point.
                            startActivity<BasicInformation3Activity>("birthday" to city.text.toString()
                                    ,"height" to height.text.toString(),"weight" to weight.text.toString(),"work" to work.text.toString(),"annual_income" to annual_income,"body" to body.toString())
                        }
                    })
        }
    }

    override fun setHeightList(lists: List<String>) {
        val list = ArrayList<String>()
        for (stringData in lists){
            list.add(stringData)
        }

        // The first argument to getType2 depends on type_sex: 40 for "1", otherwise 30.
        val workHeight = if (type_sex=="1") 40 else 30

        // The list is copied into an ArrayList because getType2 takes a java.util.ArrayList.
        TimeGetData(this).getType2(workHeight,"请选择您的身高",object :TimeCallBack2{
            override fun onSuccess(s: String) {
                height.text = s
                height.setTextColor(Color.parseColor("#333333"))
                isClick()
            }
        },list as java.util.ArrayList<String>)
    }

    override fun setWeightList(lists: List<String>) {
        val list = ArrayList<String>()

        for (stringData in lists){
            list.add(stringData)
        }


        // The first argument to getType2 depends on type_sex: 30 for "1", otherwise 15.
        val workWeight = if (type_sex=="1") 30 else 15
        TimeGetData(this).getType2(workWeight,"请选择您的体重",object :TimeCallBack2{
            override fun onSuccess(s: String) {
                weight.text = s
                weight.setTextColor(Color.parseColor("#333333"))
                isClick()
            }
        },list as java.util.ArrayList<String>)
    }

    /**
     * Each string becomes an item, selected when it occurs in the saved profile choices, replacing
     * any earlier adapter data and selection.
     */
    override fun setBodyList(lists: List<String>) {
        val mlOrShourBeans = ArrayList<MLOrShourBean>()

        for (i in lists.indices){
            val mlOrShourBean = MLOrShourBean()
            mlOrShourBean.isSelect = savedSelection.contains(lists[i])
            mlOrShourBean.ser = lists[i]
            mlOrShourBeans.add(mlOrShourBean)
        }

        // setNewData replaces both the items and any earlier selection, so isClick must be re-run
        // afterwards.
        mlAdapter.setNewData(mlOrShourBeans)
        isClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode==RESULT_OK&&requestCode==30){
            // This assumes a result intent is always returned with RESULT_OK. A missing "workStr"
            // extra becomes the text "null".
            workStr = data!!.getStringExtra("workStr").toString()
            work.text =workStr
            isClick()
        }
    }


    /**
     * Height and weight are not checked. For example, a set birthday, a chosen work and one
     * selected item enable submit even if height is empty.
     */
    fun isClick(){
        var isSelect = false;

        // An empty adapter leaves isSelect false, so submit stays disabled until the option list
        // has loaded and an item is chosen.
        if (mlAdapter.data.isNotEmpty()){
            for (azdBean in mlAdapter.data){
                if (azdBean.isSelect){
                    isSelect = true
                }
            }
        }

        login.isEnabled = city.text.toString().isNotEmpty()&&workStr.isNotEmpty()&&isSelect
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here keeps presenter callbacks from reaching a destroyed activity.
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_basic_information2
    }

    /**
     * Required by the contract; this screen does nothing with it.
     */
    override fun setData(info: String) {

    }



}
