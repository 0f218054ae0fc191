package db;

import core.ViewContract;

public interface AddMainEmailViewState extends ViewContract.ViewState {
}
