/*
 * Holds an award read through Gson from the currency and number keys. Both fields are nullable,
 * mutable and default to 0, and both take part in value equality.
 */
package com.edu.classroom.entity

import com.google.gson.annotations.SerializedName

class Award(
  @SerializedName("currency")
  var currency: Int? = 0,
  @SerializedName("number")
  var number: Int? = 0,
)
{
  /**
   * A null currency is read as 0, so both null and any unlisted code give AwardCurrencyUnknown.
   */
  fun getAwardCurrency(): AwardCurrency {
      return AwardCurrency.fromValue(currency ?: 0)
  }
  override fun equals(other: Any?): Boolean {
     if (this === other) return true
     if (other !is Award) return false
     if (currency != other.currency) return false
     if (number != other.number) return false
     return true
  }
  override fun hashCode(): Int {
     var result = currency.hashCode()
     result = 31 * result + number.hashCode()
     return result
  }
  override fun toString(): String {
     return "Award(currency=$currency, number=$number)"
  }
}
