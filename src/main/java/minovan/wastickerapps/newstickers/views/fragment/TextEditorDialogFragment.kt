package minovan.wastickerapps.newstickers.views.fragment

import android.content.Context

import androidx.core.content.ContextCompat

import model.TextColorStyle

import minovan.wastickerapps.newstickers.R

internal fun getListOfValue(context: Context): ArrayList<TextColorStyle> {
    val list = ArrayList<TextColorStyle>()
    list.add(
        TextColorStyle(
            1,
            intArrayOf(
                ContextCompat.getColor(context.applicationContext, R.color.white),
                ContextCompat.getColor(context.applicationContext, R.color.white)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            2,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text1),
                ContextCompat.getColor(context, R.color.code_for_text1)
            ),
            ContextCompat.getColor(context, R.color.code_for_text3_back)
        )
    )
    list.add(
        TextColorStyle(
            17,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text8),
                ContextCompat.getColor(context, R.color.code_for_text11),

                ),
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            18,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text12),
                ContextCompat.getColor(context, R.color.code_for_text14),

                ),
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            19,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text4),
                ContextCompat.getColor(context, R.color.code_for_text13),

                ),
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            3,
            intArrayOf(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )

    list.add(
        TextColorStyle(
            4,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text2),
                ContextCompat.getColor(context, R.color.code_for_text2)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            5,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text4),
                ContextCompat.getColor(context, R.color.code_for_text4)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            6,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_light_green),
                ContextCompat.getColor(context, R.color.code_light_green)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            7,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text5),
                ContextCompat.getColor(context, R.color.code_for_text5)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            8,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text6),
                ContextCompat.getColor(context, R.color.code_for_text6)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            9,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text7),
                ContextCompat.getColor(context, R.color.code_for_text7)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            10,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text8),
                ContextCompat.getColor(context, R.color.code_for_text8)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            11,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text9),
                ContextCompat.getColor(context, R.color.code_for_text9))
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            12,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text10),
                ContextCompat.getColor(context, R.color.code_for_text10)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            13,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text11),
                ContextCompat.getColor(context, R.color.code_for_text11)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            14,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text12),
                ContextCompat.getColor(context, R.color.code_for_text12)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            15,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text13),
                ContextCompat.getColor(context, R.color.code_for_text13)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            16,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text14),
                ContextCompat.getColor(context, R.color.code_for_text14)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )

    return list
}
