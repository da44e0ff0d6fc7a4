-- The contract module's tables that the reports read.
create table pmbs_project (id bigint primary key, name varchar(100));
create table pmct_strategicagreement (id bigint primary key, billno varchar(50), billname varchar(100),
    billstatus varchar(1), islatest varchar(1), agreementstate varchar(20), auditdate timestamp,
    sourcebill bigint references pmct_strategicagreement(id), currency bigint references bd_currency(id),
    parta bigint references bos_org(id), partb bigint references bd_supplier(id),
    agreementvaliddate date, agreementexpiredate date);
create table pmct_outcontract (id bigint primary key, billno varchar(50), billname varchar(100),
    billstatus varchar(1), org bigint references bos_org(id), paydirection varchar(10),
    strategicagreement bigint references pmct_strategicagreement(id), currency bigint references bd_currency(id),
    project bigint references pmbs_project(id), auditdate timestamp,
    originaloftaxamount decimal(19, 2) default 0 not null, totaloftaxamount decimal(19, 2) default 0 not null,
    totalsettleoftaxamount decimal(19, 2) default 0 not null, totalinvoiceoftaxamount decimal(19, 2) default 0 not null,
    totalrevisionoftaxamount decimal(19, 2) default 0 not null, totalclaimoftaxamount decimal(19, 2) default 0 not null,
    totaladditionoftaxamt decimal(19, 2) default 0 not null, totalrealoftaxamount decimal(19, 2) default 0 not null);
create table t_pmct_paytapply (fid bigint primary key, fbillstatus varchar(1));
create table t_pmct_payapplyentry (fid bigint references t_pmct_paytapply(fid),
    fcontractid bigint references pmct_outcontract(id), fthispayableamount decimal(19, 2) default 0 not null);
