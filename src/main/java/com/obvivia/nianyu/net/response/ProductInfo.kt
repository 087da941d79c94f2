/*
 * Describes one product record decoded from a JSON network response with Moshi. Every property is
 * nullable, so a key that is absent or null in the payload decodes to null instead of failing.
 * Properties with @Json read the snake_case key named there. The rest, such as mer_id, attrInfo,
 * truePrice and unique, read a key spelled exactly like the property. Monetary amounts are kept as
 * String, while flags, counts and IDs are Int or Long.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductInfo(
    val id: Long?,
    val mer_id: Int?, // 商户ID
    val image: String?, // 商品封面图
    @Json(name = "recommend_image") val recommendImage: String?, //	商品推荐图
    @Json(name = "slider_image") val sliderImage: List<String>?, // 轮播图
    @Json(name = "store_name") val storeName: String?, // 商品名称
    @Json(name = "store_info") val storeInfo: String?, // 	商品简介
    val keyword: String?, // 关键字
    @Json(name = "bar_code") val barCode: String?, // 产品条码
    @Json(name = "cate_id") val cateId: String?,
    @Json(name = "price") val price: String?, // 售价
    @Json(name = "vip_price") val vipPrice: String?, // 会员价
    @Json(name = "ot_price") val otPrice: String?, // 市场价
    val postage: String?, // 邮费
    @Json(name = "unit_name") val unitName: String?, // 单位名
    val sort: Int?, // 排序
    val sales: Int?, // 销量
    val stock: Int?, // 库存
    @Json(name = "is_show") val isShow: Int?, // 是否上架
    @Json(name = "is_hot") val isHot: Int?, //是否热卖
    @Json(name = "is_benefit") val isBenefit: Int?, // 是否优惠
    @Json(name = "is_best") val isBest: Int?, // 是否精品
    @Json(name = "is_new") val isNew: Int?, // 是否新品
    @Json(name = "add_time") val addTime: Long?, // 添加时间
    @Json(name = "is_postage") val isPostage: Int?, // 是否包邮
    @Json(name = "is_del") val isDel: Int?, // 是否删除
    @Json(name = "mer_use") val merUse: Int?,
    @Json(name = "give_integral") val giveIntegral: String?, // 返多少积分
    val cost: String?, // 成本价
    @Json(name = "is_seckill") val isSeckill: Int?, // 是否可以秒杀
    @Json(name = "is_bargain") val isBargain: Int?, // 是否可以砍价
    @Json(name = "is_good") val isGood: Int?, // 是否优品推荐
    @Json(name = "is_sub") val isSub: Int?,
    val ficti: Int?, // 虚拟销量
    val browse: Int?, // 浏览量/人气值
    @Json(name = "code_path")	val codePath: String?, //产品二维码地址
    @Json(name = "soure_link") val soureLink: String?, // 产品来源链接
    @Json(name = "video_link") val videoLink: String?, //主图视频链接
    @Json(name = "temp_id") val tempId: Int?,
    @Json(name = "spec_type") val specType: Int?, // 规格类型
    val activity: String?, // 推荐活动
    val spu: String?, // 	商品编号
    @Json(name = "label_id") val labelId: String?,
    @Json(name = "store_short_name") val storeShortName: String?,
    @Json(name = "is_hide") val isHide: Int?,//	上下架
    @Json(name = "jd_price") val jdPrice: String?, // 京东价
    @Json(name = "jd_url") val jdUrl: String?, // 京东链接
    @Json(name = "addpostage") val addPostAge: String?, //	附加邮费
    @Json(name = "is_applet_hide") val isAppletHide: Int?, //小程序是否隐藏
    val cost2: String?,
    @Json(name = "max_number_single") val maxNumberSingle: Int?,//	限单
    @Json(name = "supplier_id") val supplierId: Int?,
    @Json(name = "is_virtual") val isVirtual: Int?, //是否虚拟商品
    val classify: Int?, // 分类
    @Json(name = "sms_content") val smsContent: String?, //短信内容
    @Json(name = "next_order_discount") val nextOrderDiscount: String?,
    @Json(name = "huichuang_id") val huichuangId: Int?,
    @Json(name = "template_id") val templateId: String?, // 模板ID
    val validity: Int?,
    val attrInfo: AttrInfo?,
    val truePrice: String?,
    @Json(name = "vip_truePrice") val vipTruePrice: String?,
    val trueStock: Int?,
    val costPrice: String?, // 商品成本价
    val unique: String?, // 唯一值
)
