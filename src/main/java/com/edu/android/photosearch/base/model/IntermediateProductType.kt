/*
 * Runtime-retained marker for intermediate_product_type; it defines no values.
 */
package com.edu.android.photosearch.base.model

@Retention(AnnotationRetention.RUNTIME)
annotation class IntermediateProductType {

    companion object
}
