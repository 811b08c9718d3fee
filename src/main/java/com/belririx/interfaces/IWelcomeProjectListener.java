package com.belririx.interfaces;

import com.belririx.model.WelcomeProjectsModel;

/**
 * Callback that delivers a command together with the selected welcome project.
 */
public interface IWelcomeProjectListener {

	public void getProject(String pcommand, WelcomeProjectsModel model);

}
