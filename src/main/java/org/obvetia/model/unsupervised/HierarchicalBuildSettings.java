/*
 * Settings that bound tree growth: the depth where expansion stops and the minimum instance count
 * needed to expand.
 */
package org.obvetia.model.unsupervised;

import org.obvetia.model.BuildSettings;

public interface HierarchicalBuildSettings extends BuildSettings {
	
	public int getMaxDepth();
	public void setMaxDepth(int maxDepth);
	public int getMinNumberOfInstances();
	public void setMinNumberOfInstances(int minNumberOfInstances);

}
