/*
 * Lets the user edit a personal profile: it loads the current profile, shows it in form fields,
 * lets each field be changed through pickers, overlay panels or other screens, and posts the
 * result. initData sends the load request; the presenter's answer reaches setData(MyInfoBean2),
 * which fills the fields and asks for the option lists that feed the picker and panel callbacks.
 * Fields such as sex8, city2, height11, Weight and list_jm hold the loaded values, so the
 * callbacks can preselect options and the save handler can build its request. Activity results
 * fill in the avatar, job and city, and the right title button validates and submits everything.
 */
package com.dorromex.yiguo.ui.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.google.gson.Gson
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.MLAdapter
import com.dorromex.yiguo.adapter.MLAdapter2
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.CityInfoBean
import com.dorromex.yiguo.bean.MLOrShourBean
import com.dorromex.yiguo.bean.MyInfoBean
import com.dorromex.yiguo.bean.MyInfoBean2
import com.dorromex.yiguo.mvp.contract.MyInfoContract
import com.dorromex.yiguo.mvp.presenter.MyInfoPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.TimeCallBack2
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.ossoperator.OSSOperUtils
import com.dorromex.yiguo.utils.ossoperator.OssCallBack
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.okgo.model.HttpParams

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_my_info.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult

class MyInfoActivity : BaseActivity(), MyInfoContract.View {

    var myInfo: MyInfoBean? = null
    /**
     * Shows the message only; unlike setData(String), the screen stays open.
     */
    override fun setData3(info: String) {
        ToastUtils.myToast(info)
    }

    /**
     * Shows the message, then closes the screen; the edit request's reply ends here.
     */
    override fun setData(info: String) {
        ToastUtils.myToast(info)
        finish()
    }

    /**
     * Holds the loaded program types as a "/"-joined string; setShowTypeList checks options
     * against it to preselect them.
     */
    var list_jm="";
    var list_qddx="";
    /**
     * Fills the form from the loaded profile and asks for each option list. The order matters:
     * list_jm and the expected-object text are set before their list requests, so the callbacks
     * can mark the current choices.
     */
    override fun setData(bean: MyInfoBean2) {
        tv_name.setText(bean.nick_name)
        str.setText(bean.slogan)
        my_city.setText(bean.city_name)
        // city2 starts as the plain city name; if city_list has entries, the block below replaces
        // it with that list as JSON, which is what the save request sends.
        city2=bean.city_name
        if (myInfo?.is_photo=="3"){
            shz.setVisibility(View.VISIBLE)
        }else{
            shz.setVisibility(View.GONE)
        }


        XImage.headImage(image, bean.photo_path, 1)
        sr2.setText(bean.birthday)
        birthday=bean.birthday
        sg2.setText(bean.height)

        height11 =bean.height
        Weight =bean.weight

        tz2.setText(bean.weight)
        zheyr.setText(bean.work)

        jm2.setText(bean.program_type)
        list_jm=bean.program_type
        mPresenter.get_show_type_list()
        duix.setText(bean.expected_object)
        mPresenter.get_expected_object_list()

        // sex8 chooses the mode of the shouru field: "1" means a single annual-income choice,
        // anything else means up to two body choices.
        sex8 = bean.sex
        if (bean.sex=="1"){
            nsy.setText("年收入")
            shouru.setText(bean.annual_income)
            annual_income=bean.annual_income
        }else{
            nsy.setText("魅力部位")
            shouru.setText(bean.body)
        }

        // The exception is ignored, so a city_list that can't be read leaves city2 as the city
        // name.
        try {
            if (bean.city_list.size>0){
                 val  city=bean.city_list
                city2=Gson().toJson(city)
            }
        }catch (e:Exception){

        }
        if (sex8=="1"){
            nsy.setText("年收入")
            mPresenter.get_annual_income_list()
        }else{
            nsy.setText("魅力部位")
            mPresenter.get_body_list()
        }

    }

    /**
     * Created lazily on first access, which is the init block below, so the view attaches while
     * the activity is being constructed.
     */
    val mPresenter: MyInfoPresenter by lazy { MyInfoPresenter(this) }

    override fun layoutId() = R.layout.activity_my_info

    internal var permission = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    init {
        mPresenter.attachView(this)
    }

    private val adapter: MLAdapter by lazy(MyInfoAdapterProvider)
    private val adapter2: MLAdapter2 by lazy(MyInfoAdapter2Provider)
    /**
     * Builds the program-type panel rows, marking a row selected when its text is a substring of
     * list_jm. For example, list_jm "A/B" selects options "A" and "B" and leaves "C" unselected.
     */
    override fun setShowTypeList(lists: List<String>) {
        var list= ArrayList<MLOrShourBean>()
        for (i in 0 until lists.size){
            var bean= MLOrShourBean()
            if (list_jm.contains(lists[i])){
                bean.isSelect=true
            }else{
                bean.isSelect=false
            }

            bean.ser=lists[i]
            list.add(bean)
        }
        adapter.setNewData(list)

    }

    /**
     * Same substring preselection as setShowTypeList, but it checks the expected-object text set
     * by setData rather than a stored field.
     */
    override fun setExpectedObjectList(lists: List<String>) {
        var list= ArrayList<MLOrShourBean>()
        for (i in 0 until lists.size){
            var bean= MLOrShourBean()
            if (duix.text.toString().contains(lists[i])){
                bean.isSelect=true
            }else{
                bean.isSelect=false
            }

            bean.ser=lists[i]
            list.add(bean)
        }
        adapter2.setNewData(list)
    }

    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@MyInfoActivity)
            finish()
        }
        tv_title.text = "编辑资料"
        tv_right.visibility = View.VISIBLE
    }

    /**
     * Requires the launching intent to carry a MyInfoBean under "myBean"; the non-null cast throws
     * otherwise.
     */
    override fun initData() {
         myInfo = intent.getSerializableExtra("myBean") as MyInfoBean
        // Binds the program-type and expected-object panels before the profile request below, so
        // their adapters are ready when the list callbacks arrive.
        dialog()
        // Request code 31 is handled in onActivityResult, which parses the returned city JSON.
        my_city.onClick {
            startActivityForResult<CheckAddressActivity>(31, Pair("city", my_city.text.toString()))
        }
        city.onClick {
            startActivityForResult<CheckAddressActivity>(31, Pair("city", my_city.text.toString()))
        }

        rv.layoutManager = GridLayoutManager(this, 3)
        mlAdapter.bindToRecyclerView(rv)
        // In income mode the tap selects one row only. In body mode the tap toggles a row, and a
        // third selection is refused. For example, with A and B selected, tapping C counts
        // select=2 and returns with a toast; tapping A deselects it and leaves shouru as "B".
        mlAdapter.setOnItemClickListener { adapter, view, position ->
            if (sex8 == "1") {
                for (i in mlAdapter.data) {
                    i.isSelect = false
                }
                mlAdapter.data[position].isSelect = true
                shouru.text = mlAdapter.data[position].ser

            } else {
                var select = 0
                for (i in mlAdapter.data) {
                    if (i.isSelect) {
                        select++
                    }
                }
                if (!mlAdapter.data[position].isSelect && select > 1) {
                    ToastUtils.myToast("最多选择2项")
                    return@setOnItemClickListener
                }

                mlAdapter.data[position].isSelect = !mlAdapter.data[position].isSelect
                // Joins the selected rows with "/" in list order, giving an empty string when
                // nothing is selected.
                var aa = ""
                for (i in mlAdapter.data) {
                    if (i.isSelect) {
                        if (aa.isNullOrBlank()) {
                            aa = i.ser
                        } else {
                            aa = "$aa/${i.ser}"
                        }
                    }
                }
                shouru.text = aa
            }

            mlAdapter.notifyDataSetChanged()
        }
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // The reply is expected at setData(MyInfoBean2), which fills the form.
        mPresenter.getData("/Api/User/personal_data", params)
        image.onClick { getImage() }
        tx.onClick { getImage() }

        sr2.onClick { MyInfoBirthdayClick(this@MyInfoActivity).onClick() }
        srsr.onClick { MyInfoBirthdayClick(this@MyInfoActivity).onClick() }
        // The list request returns through setHeightList, which opens the picker.
        sg2.onClick {
            hideKeyboard(this@MyInfoActivity)
            mPresenter.get_height_list()

        }
        sg.onClick {
            hideKeyboard(this@MyInfoActivity)

            mPresenter.get_height_list()

        }
        tz2.onClick {
            hideKeyboard(this@MyInfoActivity)

            mPresenter.get_weight_list()
        }
        tz.onClick {
            hideKeyboard(this@MyInfoActivity)

            mPresenter.get_weight_list()
        }
        // Request code 30 comes back to onActivityResult with the chosen job under "workStr".
        zheyr.onClick {
            startActivityForResult<WorkActivity>(30)
        }
        zy.onClick {
            startActivityForResult<WorkActivity>(30)
        }

        // Only changes the panel title and shows the shared overlay; the rows come from
        // setBodyList or the income list callback.
        shouru.onClick {
            if (sex8 == "1") {
                bt.text = "年收入"
            } else {
                bt.text = "魅力部位(最多选2项)"
            }


            check.visibility = View.VISIBLE
        }
        nsy.onClick {
            if (sex8 == "1") {
                bt.text = "年收入"
            } else {
                bt.text = "魅力部位(最多选2项)"
            }
            check.visibility = View.VISIBLE
        }
        // Closing the overlay keeps the selections; shouru was already updated on each tap.
        tv_yes.onClick {

            check.visibility=View.GONE
        }
        check.onClick {
            check.visibility=View.GONE
        }
        gb.onClick {
            check.visibility=View.GONE
        }
    }


    /**
     * Sent as "city" on save. It holds either the loaded city name, the JSON from city_list, or
     * the JSON returned by the city screen, and it must be non-blank to save.
     */
    var city2 = ""
    private fun getTime2(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Opens a date-only picker and passes the choice to callBack as "yyyy-MM-dd". The latest
     * selectable day is today minus 18 years. Month values have 1 subtracted because Calendar
     * months are zero-based.
     */
    fun getTimeDate2(callBack: TimeCallBack2, title: String) {
        val date2 = Date(System.currentTimeMillis())
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val year = getTime2(date2).split("-")[0]
        val month = getTime2(date2).split("-")[1]
        val day = getTime2(date2).split("-")[2]

        startDate.set(1971, 1, 23)
        val endDate = Calendar.getInstance()

        // 最晚可选日期为 18 年前的今天
        endDate.set(year.toInt() - 18, month.toInt() - 1, day.toInt())
        // birthday must be in "yyyy-MM-dd" form; any other non-blank text makes split or toInt
        // throw. A blank birthday preselects today.
        if (birthday.isNotBlank()) {
            var year2 = birthday.split("-")[0]
            var month2 = birthday.split("-")[1]
            var day2 = birthday.split("-")[2]
            selectedDate.set(year2.toInt(), month2.toInt() - 1, day2.toInt())
        } else {
            selectedDate.set(year.toInt(), month.toInt() - 1, day.toInt())
        }
        val pvCustomTime =
            TimePickerBuilder(this@MyInfoActivity, OnTimeSelectListener { date1, v ->
                callBack.onSuccess(getTime2(date1))
            }).setRangDate(startDate, endDate).setDate(selectedDate)
                //年月日时分秒 的显示与否
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setSubmitColor(Color.parseColor("#FF9736"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#999999"))//取消按钮文字颜色
                .setSubCalSize(13)//确定和取消文字大小
                .setTitleColor(Color.parseColor("#333333"))//标题文字颜色
                .setTitleSize(15)//标题文字大小
                .setTitleText(title)//标题文字
                .isCyclic(false)//是否循环滚动
                .setTextColorCenter(Color.parseColor("#333333"))//设置选中项的颜色
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build()
        pvCustomTime?.show()
    }

    /**
     * Sets up two multi-select panels with no limit on selections. Each tap toggles a row and
     * rewrites the target text (jm2 or duix) as the selected rows joined by "/". Each overlay is
     * shown by its field and label, and hidden by its confirm button, by tapping the overlay
     * itself, or by a third view.
     */
    private fun dialog() {
        rv2.layoutManager = GridLayoutManager(this, 3)
        rv3.layoutManager = GridLayoutManager(this, 3)
        adapter.bindToRecyclerView(rv2)
        adapter2.bindToRecyclerView(rv3)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].isSelect = !adapter.data[position].isSelect
            adapter.notifyDataSetChanged()
            val bf = StringBuffer()
            adapter.data.forEach {
                if (it.isSelect) {
                    if (bf.isNotEmpty()) {
                        bf.append("/")
                    }
                    bf.append(it.ser)
                }
            }
            jm2.text = bf.toString()

        }
        adapter2.setOnItemClickListener { adapter, view, position ->
            adapter2.data[position].isSelect = !adapter2.data[position].isSelect
            adapter2.notifyDataSetChanged()
            val bf = StringBuffer()
            adapter2.data.forEach {
                if (it.isSelect) {
                    if (bf.isNotEmpty()) {
                        bf.append("/")
                    }
                    bf.append(it.ser)
                }
            }
            duix.text = bf.toString()
        }
        jm2.onClick {
            check2.visibility = View.VISIBLE

        }
        jm.onClick {
            check2.visibility = View.VISIBLE

        }
        tv_yes2.onClick {
            check2.visibility = View.GONE

        }
        check2.onClick {
            check2.visibility = View.GONE
        }
        gb2.onClick {
            check2.visibility = View.GONE

        }
           duix.onClick {
               check3.visibility=View.VISIBLE
           }
         dx.onClick {
             check3.visibility=View.VISIBLE
         }
          tv_yes3.onClick {
              check3.visibility=View.GONE
          }
        check3.onClick {
            check3.visibility=View.GONE
        }
        gb3.onClick {
            check3.visibility=View.GONE
        }

    }

    /**
     * Opens a single-image gallery pick with a square crop and compression. The result comes back
     * under request code 188.
     */
    private fun getImage() {
        PictureSelector.create(this)
            .openGallery(
                PictureMimeType.ofImage()
            )
            .selectionMode(PictureConfig.SINGLE)
            .enableCrop(true)
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(false)//圆形裁剪
            .withAspectRatio(1, 1)
            .compress(true)
            .cropCompressQuality(90)// 裁剪压缩质量
            .minimumCompressSize(5000)
            .synOrAsy(true)// 同步false或异步true 压缩
            .cropWH(2000, 2000)// 裁剪宽高
            .forResult(188)
    }

    /**
     * Local path of the last compressed avatar, set in onActivityResult.
     */
    var path = ""
    override fun start() {
        // Updates the counter with the trimmed slogan length out of 50. It doesn't limit the input
        // itself.
        str.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val nick_name = str.text.toString().trim()
                num.text = "${nick_name.length}/50"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // Save handler. These locals shadow the fields of the same names, so the request uses only
        // the values currently shown in the views.
        tv_right.onClick {
            var nick_name = ""
            var birthday = ""
            var height = ""
            var weight = ""
            var work = ""
            var annual_income = ""
            var slogan = ""
            var program_type = ""
            var expected_object = ""
            hideKeyboard(this@MyInfoActivity)
            nick_name = tv_name.text.toString()
            birthday = sr2.text.toString()
            height = sg2.text.toString()
            weight = tz2.text.toString()
            work = zheyr.text.toString()
            annual_income = shouru.text.toString()
            slogan = str.text.toString()
            //节目类型
            program_type = jm2.text.toString()
            //期待对象
            expected_object = duix.text.toString()
            // Only the nickname and city are checked; the other fields are sent even when empty,
            // except height, weight and slogan, which are left out when blank.
            if (nick_name.isBlank()) {
                ToastUtils.myToast("昵称不能为空")
            } else if (city2.isBlank()) {
                ToastUtils.myToast("请选择常驻地")
            } else {
                val params = HttpParams()
                params.put("token", AccountUtils.getUserToken())
                params.put("birthday", birthday)
                if (height.isNotBlank()) {
                    params.put("height", height)
                }
                if (weight.isNotBlank()) {
                    params.put("weight", weight)
                }
                params.put("work", work)
                // The same shouru text is sent under "annual_income" or "body", depending on sex8.
                if (sex8 == "1") {
                    params.put("annual_income", annual_income)
                } else {
                    params.put("body", annual_income)
                }
                params.put("program_type", program_type)
                params.put("expected_object", expected_object)
                if (slogan.isNotBlank()) {
                    params.put("slogan", slogan)
                }
                params.put("nick_name", nick_name)
                params.put("city", city2)
                mPresenter.getData2("/Api/User/edit_personal_data", params)

            }
        }
    }

    /**
     * Shows a one-column picker with the row at index check preselected, and passes the chosen
     * item back through callBack. Any exception while building or showing it is ignored.
     */
    fun getType2(type: String,check:Int, callBack: TimeCallBack2, options1Items: MutableList<String>) {
        try {
            val pvOptions =
                OptionsPickerBuilder(this@MyInfoActivity, MyInfoOptionsListener(callBack, options1Items))
                    .setTitleText(type)//标题
                    .setCancelText("取消")//取消按钮文字
                    .setSelectOptions(check)
                    .setSubmitText("确定")//确认按钮文字
                    .setSubmitColor(Color.parseColor("#FF9736"))//确定按钮文字颜色
                    .setCancelColor(Color.parseColor("#999999"))//取消按钮文字颜色
                    .setTitleColor(Color.parseColor("#333333"))//标题文字颜色
                    .setTitleSize(15)//标题文字大小
                    .setSubCalSize(13)//确定和取消文字大小
                    .setTextColorCenter(Color.parseColor("#333333"))//设置选中项的颜色
                    .build()
            pvOptions?.setPicker(options1Items)
            pvOptions?.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Current weight, used to preselect the weight picker row; setData sets it.
     */
    var Weight: String = ""
    var birthday: String = ""
    var is_photo = "0"
    var program_type = ""
    var expected_object = ""
    /**
     * Picks the index of the last entry equal to height11, or 0 when none matches. For example,
     * ["160","170"] with height11 "170" gives check=1.
     */
    override fun setHeightList(lists: List<String>) {
        var height2  = ArrayList<String>()
        var check=0
        for (i in 0 until lists.size){
            if (height11==lists[i]){
                check=i
            }
            height2.add(lists[i])
        }
        getType2("请选择您的身高",check,object : TimeCallBack2 {
            override fun onSuccess(str: String) {
                sg2.text = str
                sg2.setTextColor(Color.parseColor("#333333"))
            }

        }, height2)
    }

    /**
     * Same preselection as setHeightList, keyed on Weight.
     */
    override fun setWeightList(lists: List<String>) {
        var weight2  = ArrayList<String>()
        var check=0
        for (i in 0 until lists.size){
            if (Weight==lists[i]){
                check=i
            }
            weight2.add(lists[i])
        }
        getType2("请选择您的体重",check,object : TimeCallBack2 {
            override fun onSuccess(str: String) {
                tz2.text = str
                tz2.setTextColor(Color.parseColor("#333333"))
            }

        }, weight2)
    }


    /**
     * Defaults to "1" (income mode) until setData sets it from the profile.
     */
    var sex8 = "1"
    var height11 = ""
    var annual_income = ""
    private val mlAdapter: MLAdapter by lazy(MyInfoAdapterProvider)

    /**
     * Builds the body rows, selecting those whose text appears inside the current shouru text, so
     * "A/B" marks A and B. A blank shouru leaves every row unselected.
     */
    override fun setBodyList(lists: List<String>) {
        var list = ArrayList<MLOrShourBean>()
        var body = shouru.text.toString()

        for (i in 0 until lists.size) {
            var bean = MLOrShourBean()
            if (body.isNotBlank()) {
                if (body.contains(lists[i])) {
                    bean.isSelect = true
                } else {
                    bean.isSelect = false
                }
            } else {
                bean.isSelect = false
            }

            bean.ser = lists[i]
            list.add(bean)
        }
        mlAdapter.setNewData(list)
    }

    var workStr = ""
    var myStr = ""
    /**
     * Only RESULT_OK results are handled; cancelled pickers and screens leave the fields
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 头像选择
                188 -> {
                    // The first selected item's compressed file is shown right away, before the
                    // upload finishes.
                    val localList = PictureSelector.obtainMultipleResult(data)
                    path = localList[0].compressPath
                    XImage.headImage(image, path, 1)

                    val keyList = java.util.ArrayList<String>()
                    val pathList = java.util.ArrayList<String>()
                    val bf = StringBuffer()
                    // The storage key combines the stored "id" preference with the current
                    // milliseconds, so each upload gets a new key. bf holds the matching remote
                    // address for the callback.
                    var md5 = PreferenceUtils.getString("id")
                    val currentTimeMillis = System.currentTimeMillis().toString()
                    keyList.add("yiguo/${md5}/${currentTimeMillis}.jpg")
                    pathList.add(path)
                    bf.append("https://img.photo-host.example/yiguo/${md5}/${currentTimeMillis}.jpg")
                    // The dialog is shown here; MyInfoOssCallBack receives the activity and is
                    // left to handle it after the upload.
                    val dialog = progressDialog
                    dialog?.show()

                    OSSOperUtils.newInstance(this)
                        .putObjectMethod2(keyList, pathList, MyInfoOssCallBack(this, bf))
                }
                // 职业选择
                30 -> {
                    workStr = data!!.getStringExtra("workStr").toString()
                    zheyr.text = workStr
                }
                // 常驻地选择
                31 -> {
                    // The raw JSON is kept in city2 for the save request; only the names, joined
                    // by "/", are shown.
                    city2 = data!!.getStringExtra("jsonCity").toString()
                    val list = JSON.parseArray(city2, CityInfoBean::class.java)
                    val bf = StringBuffer()
                    var cityStr = ""
                    list.forEachIndexed { index, cityInfoBean ->
                        if (bf.isNotEmpty()) {
                            bf.append("/")
                        }
                        bf.append(cityInfoBean.name)
                    }
                    cityStr = bf.toString()
                    my_city.text = cityStr
                }
            }
        }
    }

    /**
     * Detaching the presenter after destruction keeps late replies away from the destroyed views.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard(this)
        mPresenter.detachView()
    }
}
