/*
 * Mutable list of allowed hosts, seeded with five defaults that the loaders append to.
 */
package com.edu.android.daliketang.mine.servicecenter

class BrowserAllowlist {
  val domains = mutableListOf<String>(
    "zjsms.com",
    "feishu.cn",
    "foxaike.com",
    "brand.example",
    "company.example"
  )
}
