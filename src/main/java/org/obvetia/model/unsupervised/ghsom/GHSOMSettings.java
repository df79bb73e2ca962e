/*
 * Adds hierarchy limits and the tau2 threshold to the map settings, so one object configures each
 * map build and the tree growth.
 */
package org.obvetia.model.unsupervised.ghsom;

import java.io.Serializable;

import org.obvetia.model.unsupervised.HierarchicalBuildSettings;

public class GHSOMSettings extends GSOMSettings implements HierarchicalBuildSettings, Serializable {
	
	private int maxDepth = 10;
	private int minNumberOfInstances = 10;
	/**
	 * Scales a node's default error into the per-cluster error a cluster must exceed to be
	 * expanded.
	 */
	private double tau2 = 0.1;

	@Override
	public int getMaxDepth() {
		return maxDepth;
	}

	@Override
	public void setMaxDepth(int maxDepth) {
		this.maxDepth = maxDepth;
	}

	@Override
	public int getMinNumberOfInstances() {
		return minNumberOfInstances;
	}

	@Override
	public void setMinNumberOfInstances(int minNumberOfInstances) {
		this.minNumberOfInstances = minNumberOfInstances;
	}

	public double getTau2() {
		return tau2;
	}

	public void setTau2(double tau2) {
		this.tau2 = tau2;
	}
	
	

}
