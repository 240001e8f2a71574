// Stand-in for ByteDance's ServiceManager service marker (com.bytedance.news.common.service.manager.IService), outside
// code that can't be had: the interface a service declares so that ServiceManager can hand out its implementation.
package com.bytedance.news.common.service.manager;

public interface IService {
}
