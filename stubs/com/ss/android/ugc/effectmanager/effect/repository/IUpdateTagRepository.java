// Stand-in for the effect SDK's update tag repository type (com.ss.android.ugc.effectmanager.effect.repository
// .IUpdateTagRepository): what UpdateTagRepository is; its only member the tree shows is the handler callback.
package com.ss.android.ugc.effectmanager.effect.repository;

public interface IUpdateTagRepository {
}
